/*
 * Feeds push intents to C2DMReceiver as the push service would, then checks through the shs09 log
 * what reaches the engine, the notification bar and the list of pending messages. Engine calls are
 * awaited because they run on the GL thread, not on the caller's. C2DMReceiver.unhandledMessages
 * is static, so the tests that count on it clear it first.
 */
package com.renmelor.shs_row_wf;

import static com.renmelor.shs_row_wf.AppHarness.awaitEngine;
import static com.renmelor.shs_row_wf.AppHarness.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push server's part, delivering the intents, is the test's. */
@RunWith(RobolectricTestRunner.class)
public class PushTests {

    private static void push(Intent intent) {
        // create() and then handleIntent() run onHandleIntent on the calling thread, so the
        // receiver is done with the intent when push returns.
        Robolectric.buildIntentService(C2DMReceiver.class, intent).create().handleIntent();
    }

    private static Intent registration(String extra, String value) {
        // A REGISTRATION intent carries one of registration_id, unregistered or error; each test
        // sends one at a time.
        return new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra(extra, value);
    }

    private static Intent message() {
        // Each extra is URL-decoded before it reaches the engine: %20 and + both become spaces,
        // %21 becomes '!', and "100%", which cannot be decoded, arrives empty.
        return new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("renmelor-message", "Bonus%20level+open%21")
                .putExtra("level", "12")
                .putExtra("broken", "100%");
    }

    @Test
    public void registrationUnregistrationAndErrorReachEngine() {
        launch();
        push(registration("registration_id", "APA91-id"));
        awaitEngine("onRegisterJNI(APA91-id)");
        push(registration("unregistered", "com.renmelor.shs_row_wf"));
        awaitEngine("onUnRegisterJNI()");
        push(registration("error", "SERVICE_NOT_AVAILABLE"));
        awaitEngine("onErrorJNI(SERVICE_NOT_AVAILABLE)");
        assertTrue(AppHarness.logged("FiksuTrackingManager", "c2dMessageReceived()"));
    }

    @Test
    public void messageReachesEngineAndNotificationBar() {
        launch();
        push(message());
        // The engine gets the part count first, one part per extra, then the parts.
        awaitEngine("onMessagePartsCountJNI(3)");
        awaitEngine("onMessagePartJNI(renmelor-message, Bonus level open!)");
        awaitEngine("onMessagePartJNI(level, 12)");
        awaitEngine("onMessagePartJNI(broken, )");

        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 0 has a fixed title, the decoded renmelor-message text, and a content
        // intent that opens SHS09Activity.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("SHS Notification", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Bonus level open!", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SHS09Activity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void afterDownloadEachMessageIsHandledOnceAndTheFirstReceiverShutsDown() {
        // Clears the static list so that messages left over from earlier tests are not counted.
        C2DMReceiver.unhandledMessages.clear();
        SHS09Activity activity = launch().get();
        push(message());
        awaitEngine("onMessagePartJNI(level, 12)");
        // After the result, the first receiver shuts push down in the engine; a later message must
        // still be handled.
        activity.onResult("pack", android.app.Activity.RESULT_OK);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        awaitEngine("shutdownC2DMJNI()");
        push(message());
        // The GL thread runs in order: once the later registration is in, so are the messages.
        push(registration("registration_id", "after"));
        awaitEngine("onRegisterJNI(after)");
        // Two, one for each pushed message, so neither was dropped nor delivered twice after the
        // shutdown.
        assertEquals(2, AppHarness.count("shs09", "onMessagePartJNI(level, 12)"));
    }

    @Test
    public void messageBeforeReceiverIsHandledWhenReceiverIsMade() {
        C2DMReceiver.unhandledMessages.clear();
        // Pushed before launch, with no receiver made yet to hand it to, so it waits in the static
        // list.
        push(message());
        assertEquals(1, C2DMReceiver.unhandledMessages.size());
        launch();
        awaitEngine("onMessagePartJNI(level, 12)");
        // Making the receiver at launch hands over the waiting message and empties the list.
        assertTrue(C2DMReceiver.unhandledMessages.isEmpty());
    }
}
