package com.renmelor.shs_row_wf;

import static com.renmelor.shs_row_wf.AppHarness.awaitEngine;
import static com.renmelor.shs_row_wf.AppHarness.count;
import static com.renmelor.shs_row_wf.AppHarness.expectExit;
import static com.renmelor.shs_row_wf.AppHarness.launch;
import static com.renmelor.shs_row_wf.AppHarness.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioTrack;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;

import com.ea.EAAudioCore.AndroidEAAudioCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AppTests {
    private static final String ENGINE = "shs09";

    @Test
    public void launchStartsEngineTrackingPushAndAudio() {
        Application app = RuntimeEnvironment.getApplication();
        SHS09Activity activity = launch().get();

        // Lines are matched with startsWith, so Startup and Init are checked only up to the class
        // name of their first argument.
        awaitEngine("NativeOnCreate()");
        awaitEngine("getVersionNoJNI(1.0)");
        awaitEngine("Startup(android.content.res.AssetManager");
        awaitEngine("Init(android.media.AudioTrack");
        assertTrue(logged("GoogleAnalyticsTracker", "dispatch(UA-XXXXXXXX-X, [/launch])"));
        assertTrue(logged("FiksuTrackingManager", "uploadLaunchEvent(com.renmelor.shs_row_wf)"));
        // The referrer broadcast must be limited to this app's own package; an intent with the
        // right action but no package does not match.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
                "com.android.vending.INSTALL_REFERRER".equals(i.getAction()) && app.getPackageName().equals(i.getPackage())));
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver instanceof Receiver));
        // getNextStartedService takes the earliest started service not yet taken, so the push
        // registration must be the first service the launch starts.
        Intent register = shadowOf(app).getNextStartedService();
        assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
        assertEquals(C2DMConstants.SENDER_EMAIL, register.getStringExtra("sender"));
        // The latest wake lock is held after launch; the lifecycle test checks that stop lets it
        // go and resume takes it again.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(activity.mBackLightEnabled);
    }

    @Test
    public void lifecycleReachesEngineAndGameResumePlaysAudio() {
        ActivityController<SHS09Activity> controller = launch();
        SHS09Activity activity = controller.get();
        controller.pause().stop();
        awaitEngine("NativeOnPause()");
        awaitEngine("NativeOnStop()");
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        controller.restart().start().resume();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Two resumes, one from setup in launch and one from this resume; count does not poll, so
        // both must already be logged.
        assertEquals(2, count(ENGINE, "NativeOnResume()"));
        activity.onLowMemory();
        activity.onWindowFocusChanged(true);
        // Screen off arrives as a system broadcast, not a direct call, so it reaches the engine
        // only through a receiver registered for it.
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // The same landscape configuration is applied twice, yet the engine must hear only one
        // orientation change.
        controller.configurationChange(landscape);
        awaitEngine("NativeOnLowMemory()");
        awaitEngine("NativeOnWindowFocusChanged(true)");
        awaitEngine("NativeOnScreenOff()");
        assertEquals(1, count(ENGINE, "NativeOnOrientationChanged()"));
        // Audio is still stopped after all of these calls; it plays only once the game side is
        // running.
        assertEquals(AudioTrack.PLAYSTATE_STOPPED, AndroidEAAudioCore.sAudioTrack.getPlayState());

        // A RESULT_OK for "pack" lets the game side start; its page view is awaited as the sign
        // that this has happened.
        activity.onResult("pack", android.app.Activity.RESULT_OK);
        AppHarness.awaitLog("GoogleAnalyticsTracker", "trackPageView(/launch)");
        // Advances the main looper's clock by 100 ms, so work that the result posts with a delay
        // also runs.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // A pause and resume after that must start playback and ask other music players to pause,
        // through the music service command broadcast.
        controller.pause().resume();
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, AndroidEAAudioCore.sAudioTrack.getPlayState());
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().stream().anyMatch(i ->
                "com.android.music.musicservicecommand".equals(i.getAction()) && "pause".equals(i.getStringExtra("command"))));
    }

    @Test
    public void touchKeysAndHardKeyboardReachEngine() {
        ActivityController<SHS09Activity> controller = launch();
        SHS09Activity activity = controller.get();
        // The ids 3 and 7 differ from the pointer indices 0 and 1, so the engine calls below prove
        // that ids, not indices, are passed on.
        int[] ids = {3, 7};
        PointerCoords first = new PointerCoords();
        first.x = 10;
        first.y = 20;
        PointerCoords second = new PointerCoords();
        second.x = 30;
        second.y = 40;
        PointerCoords[] both = {first, second};
        // The pointer count is 1, so this event holds only id 3 at (10, 20).
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, ids, both, 0, 1, 1, 0, 0, 0, 0));
        // Pointer index 1 goes in the action's index bits: 5 | (1 << 8) = 261, naming the pointer
        // with id 7 as the one that went down.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        activity.onTouchEvent(MotionEvent.obtain(0, 0, secondDown, 2, ids, both, 0, 1, 1, 0, 0, 0, 0));
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, ids, both, 0, 1, 1, 0, 0, 0, 0));
        // An up with a pointer count of 1 lifts only id 3.
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, ids, both, 0, 1, 1, 0, 0, 0, 0));
        awaitEngine("NativeOnPointerDown(3, 10.0, 20.0)");
        awaitEngine("NativeOnPointerDown(7, 30.0, 40.0)");
        awaitEngine("NativeOnPointerMove(3, 10.0, 20.0)");
        awaitEngine("NativeOnPointerMove(7, 30.0, 40.0)");
        awaitEngine("NativeOnPointerUp(3, 10.0, 20.0)");
        // A cancel reaches the engine as pointer up calls; the await checks the one for id 7,
        // which was still down.
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 2, ids, both, 0, 1, 1, 0, 0, 0, 0));
        awaitEngine("NativeOnPointerUp(7, 30.0, 40.0)");

        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, down));
        // A repeat of the held key is still consumed but must not reach the engine again; the
        // count of one below checks this.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, KeyEvent.changeTimeRepeat(down, 1, 1)));
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        // A volume key is not consumed, so the system can still handle it, and it sends no key
        // down to the engine.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // 29 is KEYCODE_A's platform value, and the character call gets 97, the code of 'a'. The
        // prefix count of one below covers every key, volume included.
        assertEquals(1, count(ENGINE, "NativeOnKeyDown(600, 29)"));
        awaitEngine("NativeOnKeyUp(600, 29)");
        awaitEngine("NativeOnCharacter(600, 97)");
        assertEquals(1, count(ENGINE, "NativeOnKeyDown("));

        Configuration keyboard = new Configuration(activity.getResources().getConfiguration());
        keyboard.hardKeyboardHidden = Configuration.HARDKEYBOARDHIDDEN_NO;
        // Showing and then hiding the hardware keyboard must each reach the engine as a visibility
        // change.
        controller.configurationChange(keyboard);
        keyboard.hardKeyboardHidden = Configuration.HARDKEYBOARDHIDDEN_YES;
        controller.configurationChange(keyboard);
        awaitEngine("NativeOnVisibilityChanged(600, true)");
        awaitEngine("NativeOnVisibilityChanged(600, false)");
    }

    @Test
    public void trackingSendsPagesAndPurchaseWithPriceAndCurrency() {
        launch();
        SHS09GoogleAnalytics.trackPage("/level/1");
        // The purchase event reads price and currency from these static setters, so both must be
        // set before jniUploadPurchaseEvent is called.
        SHS09GoogleAnalytics.setPrice(0.99);
        SHS09GoogleAnalytics.setCurreny("USD");
        new SHS09GoogleAnalytics().jniUploadPurchaseEvent();
        assertTrue(logged("GoogleAnalyticsTracker", "trackPageView(/level/1)"));
        assertTrue(logged("FiksuTrackingManager", "uploadPurchaseEvent(demo, 0.99, USD)"));
    }

    @Test
    public void exitPathsEndTheProcess() {
        ActivityController<SHS09Activity> controller = launch();
        SHS09Activity activity = controller.get();

        // A second activity built while the first exists must not run: it makes the engine exit,
        // and the process shadow records the kill.
        Robolectric.buildActivity(SHS09Activity.class).create();
        awaitEngine("NativeOsExit()");
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // expectExit turns System.exit into an ExitException and returns its status, so each of
        // these paths must call exit with 0.
        assertEquals(0, expectExit(SHS09Activity::exitApp));
        assertEquals(0, expectExit(activity::onBackKeyPressed));
        assertEquals(0, expectExit(controller::destroy));
        // These are engine calls that the exit paths, destroy among them, must have made on the
        // way out.
        awaitEngine("NativeGetExitCode()");
        awaitEngine("shutdownC2DMJNI()");
        awaitEngine("Release()");
    }
}
