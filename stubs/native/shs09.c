/*
 * Stand-in for the game's native engine, libshs09. It holds every native method of the project and
 * does nothing but log, through android.util.Log (tag "shs09"), the method's name and arguments, so
 * the app's log shows what reached the engine. The orientation getters return distinct values,
 * NativeGetExitCode returns 0 and getVersionNoJNI returns its argument.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *fmt, ...)
{
    char buf[4096];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(buf, sizeof buf, fmt, ap);
    va_end(ap);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    if (log == NULL) return;
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "shs09");
    jstring msg = (*env)->NewStringUTF(env, buf);
    (*env)->CallStaticIntMethod(env, log, info, tag, msg);
    (*env)->DeleteLocalRef(env, msg);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, log);
}

/* Copies a Java object's text (toString) into out, "null" for null. */
static const char *text(JNIEnv *env, jobject o, char *out, size_t size)
{
    snprintf(out, size, "null");
    if (o == NULL) return out;
    jclass object = (*env)->FindClass(env, "java/lang/Object");
    jmethodID toString = (*env)->GetMethodID(env, object, "toString", "()Ljava/lang/String;");
    jstring s = (jstring) (*env)->CallObjectMethod(env, o, toString);
    if (s != NULL) {
        const char *c = (*env)->GetStringUTFChars(env, s, NULL);
        snprintf(out, size, "%s", c);
        (*env)->ReleaseStringUTFChars(env, s, c);
        (*env)->DeleteLocalRef(env, s);
    }
    (*env)->DeleteLocalRef(env, object);
    return out;
}

#define BOOL(b) ((b) ? "true" : "false")

#define VOID0(cls, name) \
    JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *env, jobject self) { say(env, #name "()"); }
#define VOID_INT(cls, name) \
    JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *env, jobject self, jint a) { say(env, #name "(%d)", a); }
#define VOID_BOOL(cls, name) \
    JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *env, jobject self, jboolean a) { say(env, #name "(%s)", BOOL(a)); }
#define VOID_STR(cls, name) \
    JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *env, jobject self, jstring a) \
    { char s[2048]; say(env, #name "(%s)", text(env, a, s, sizeof s)); }
#define INT_CONST(cls, name, value) \
    JNIEXPORT jint JNICALL Java_##cls##_##name(JNIEnv *env, jclass c) { say(env, #name "()"); return value; }
#define POINTER(cls, name) \
    JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *env, jclass c, jint id, jfloat x, jfloat y) \
    { say(env, #name "(%d, %.1f, %.1f)", id, x, y); }
#define KEY(cls, name) \
    JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *env, jclass c, jint module, jint a) { say(env, #name "(%d, %d)", module, a); }

#define MAIN com_ea_blast_MainActivity
#define ACTIVITY com_renmelor_shs_1row_1wf_SHS09Activity
#define RECEIVER com_renmelor_shs_1row_1wf_Receiver
#define ADS com_renmelor_shs_1row_1wf_SHS09AdManager
#define DEVICE com_ea_blast_DeviceOrientationHandlerAndroidDelegate
#define DISPLAY com_ea_blast_DisplayAndroidDelegate
#define KEYBOARD com_ea_blast_KeyboardAndroid
#define TOUCH com_ea_blast_TouchScreenAndroid
#define VIEW com_ea_blast_AndroidView
#define AUDIO com_ea_EAAudioCore_AndroidEAAudioCore
#define EAIO com_ea_EAIO_EAIO

#define EXPAND(macro, cls, ...) macro(cls, __VA_ARGS__)

EXPAND(VOID0, MAIN, NativeOnCreate)
EXPAND(VOID0, MAIN, NativeOnResume)
EXPAND(VOID0, MAIN, NativeOnPause)
EXPAND(VOID0, MAIN, NativeOnStop)
EXPAND(VOID0, MAIN, NativeOnLowMemory)
EXPAND(VOID0, MAIN, NativeOnOrientationChanged)
EXPAND(VOID0, MAIN, NativeOnScreenOff)
EXPAND(VOID0, MAIN, NativeOsExit)
EXPAND(VOID_BOOL, MAIN, NativeOnWindowFocusChanged)
EXPAND(INT_CONST, MAIN, NativeGetExitCode, 0)

JNIEXPORT jstring JNICALL Java_com_renmelor_shs_1row_1wf_SHS09Activity_getVersionNoJNI(JNIEnv *env, jobject self, jstring version)
{
    char s[2048];
    say(env, "getVersionNoJNI(%s)", text(env, version, s, sizeof s));
    return version;
}

EXPAND(VOID0, RECEIVER, initC2DMJNI)
EXPAND(VOID0, RECEIVER, shutdownC2DMJNI)
EXPAND(VOID0, RECEIVER, onUnRegisterJNI)
EXPAND(VOID_STR, RECEIVER, onRegisterJNI)
EXPAND(VOID_STR, RECEIVER, onErrorJNI)
EXPAND(VOID_INT, RECEIVER, onMessagePartsCountJNI)

JNIEXPORT void JNICALL Java_com_renmelor_shs_1row_1wf_Receiver_onMessagePartJNI(JNIEnv *env, jobject self, jstring key, jstring value)
{
    char k[1024], v[2048];
    say(env, "onMessagePartJNI(%s, %s)", text(env, key, k, sizeof k), text(env, value, v, sizeof v));
}

EXPAND(VOID_STR, ADS, BannerClicked)

EXPAND(INT_CONST, DEVICE, CppkDeviceOrientationUnknown, 0)
EXPAND(INT_CONST, DEVICE, CppkDeviceOrientationTopSideUp, 1)
EXPAND(INT_CONST, DEVICE, CppkDeviceOrientationLeftSideUp, 2)
EXPAND(INT_CONST, DEVICE, CppkDeviceOrientationRightSideUp, 3)
EXPAND(INT_CONST, DEVICE, CppkDeviceOrientationBottomSideUp, 4)
EXPAND(INT_CONST, DEVICE, CppkDeviceOrientationFrontSideUp, 5)
EXPAND(VOID_INT, DEVICE, NativeOnDeviceOrientationChange)

EXPAND(INT_CONST, DISPLAY, CppGetkOrientationUnknown, 0)
EXPAND(INT_CONST, DISPLAY, CppGetkOrientationNormal, 1)
EXPAND(INT_CONST, DISPLAY, CppGetkOrientationRotatedLeft, 2)
EXPAND(INT_CONST, DISPLAY, CppGetkOrientationRotatedRight, 3)
EXPAND(INT_CONST, DISPLAY, CppGetkOrientationUpsideDown, 4)

EXPAND(KEY, KEYBOARD, NativeOnKeyDown)
EXPAND(KEY, KEYBOARD, NativeOnKeyUp)
EXPAND(KEY, KEYBOARD, NativeOnCharacter)

JNIEXPORT void JNICALL Java_com_ea_blast_KeyboardAndroid_NativeOnVisibilityChanged(JNIEnv *env, jclass c, jint module, jboolean visible)
{
    say(env, "NativeOnVisibilityChanged(%d, %s)", module, BOOL(visible));
}

EXPAND(POINTER, TOUCH, NativeOnPointerDown)
EXPAND(POINTER, TOUCH, NativeOnPointerMove)
EXPAND(POINTER, TOUCH, NativeOnPointerUp)
EXPAND(POINTER, TOUCH, NativeOnPointerCancel)

EXPAND(VOID0, VIEW, NativeOnSurfaceCreated)
EXPAND(VOID0, VIEW, NativeOnDrawFrame)

JNIEXPORT void JNICALL Java_com_ea_blast_AndroidView_NativeOnSurfaceChanged(JNIEnv *env, jclass c, jint width, jint height)
{
    say(env, "NativeOnSurfaceChanged(%d, %d)", width, height);
}

JNIEXPORT void JNICALL Java_com_ea_EAAudioCore_AndroidEAAudioCore_Init(JNIEnv *env, jclass c, jobject track, jint frames, jint channels, jint rate)
{
    char t[256];
    say(env, "Init(%s, %d, %d, %d)", text(env, track, t, sizeof t), frames, channels, rate);
}

EXPAND(VOID0, AUDIO, Release)

JNIEXPORT void JNICALL Java_com_ea_EAIO_EAIO_Startup(JNIEnv *env, jclass c, jobject assets)
{
    char a[256];
    say(env, "Startup(%s)", text(env, assets, a, sizeof a));
}

EXPAND(VOID0, EAIO, Shutdown)
