/*
 * Robolectric tests that launch the app and then call the engine-facing delegates for display,
 * device orientation, system, power, vibration and audio directly, the way the engine would. Each
 * test checks the result in two places: Android state read through Robolectric shadows, and the
 * engine calls seen through the harness helpers count and awaitEngine. The engine calls are
 * checked under the "shs09" tag.
 */
package com.ea.blast;

import static com.renmelor.shs_row_wf.AppHarness.awaitEngine;
import static com.renmelor.shs_row_wf.AppHarness.count;
import static com.renmelor.shs_row_wf.AppHarness.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;

import com.ea.EAAudioCore.AndroidEAAudioCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Locale;

/** The services the engine calls back into, called as the engine calls them. */
@RunWith(RobolectricTestRunner.class)
public class EngineServicesTests {

    @Test
    public void displayReportsNaturalSizeDpiAndOrientation() {
        // The mdpi qualifier means 160 dpi, where one dp is one pixel, so the display must report
        // 320 by 480 and a DPI near 160. Requested orientation 1 is portrait and 0 is landscape.
        RuntimeEnvironment.setQualifiers("w320dp-h480dp-port-mdpi");
        MainActivity activity = launch().get();
        DisplayAndroidDelegate display = new DisplayAndroidDelegate();
        assertEquals(320, display.GetDefaultWidth());
        assertEquals(480, display.GetDefaultHeight());
        assertEquals(160f, display.GetDpiX(), 1f);
        assertEquals(1, activity.getRequestedOrientation());
        assertEquals(1, display.GetStdOrientation());
        // Std value 3 sets the activity to landscape (0) and 4 sets it back to portrait (1).
        display.SetStdOrientation(3);
        assertEquals(0, activity.getRequestedOrientation());
        display.SetStdOrientation(4);
        assertEquals(1, activity.getRequestedOrientation());
    }

    @Test
    public void deviceOrientationBandsReportOnlyChanges() {
        launch();
        DeviceOrientationHandlerAndroidDelegate handler = new DeviceOrientationHandlerAndroidDelegate();
        // Seven readings give only five reports: one each of the values 1 to 5. The assert below
        // shows that 10 and 350 together produce a single report of 1.
        for (int angle : new int[] {10, 350, 45, 90, 270, 180, -1}) {
            handler.onOrientationChanged(angle);
        }
        assertEquals(1, count("shs09", "NativeOnDeviceOrientationChange(1)"));
        for (int orientation = 2; orientation <= 5; orientation++) {
            awaitEngine("NativeOnDeviceOrientationChange(" + orientation + ")");
        }
        // Once focus is gained, the reading -1 is reported again as 5, which makes six reports in
        // all.
        handler.OnLifeCycleFocusGained();
        handler.onOrientationChanged(-1);
        assertEquals(2, count("shs09", "NativeOnDeviceOrientationChange(5)"));
        assertEquals(6, count("shs09", "NativeOnDeviceOrientationChange("));
    }

    @Test
    public void systemDataDirectoryPowerAndVibrator() {
        MainActivity activity = launch().get();
        SystemAndroidDelegate system = new SystemAndroidDelegate();
        assertEquals("Android", system.GetPlatformStdName());
        assertEquals(Build.DEVICE, system.GetDeviceName());
        assertEquals(Locale.getDefault().toString(), system.GetLocale());
        // IntentView must start an ACTION_VIEW activity for the address, which the activity's
        // shadow records.
        assertTrue(system.IntentView("http://example.com/news"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://example.com/news"), view.getData());

        assertEquals(activity.getFilesDir().getAbsolutePath(), new GetAppDataDirectoryDelegate().GetAppDataDirectory());

        PowerManagerAndroid power = new PowerManagerAndroid();
        // The newest wake lock is taken as the one PowerManagerAndroid works on. Passing false
        // holds it and passing true releases it.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        power.ApplyIdleTimerState(false);
        assertTrue(lock.isHeld());
        power.ApplyIdleTimerState(true);
        assertFalse(lock.isHeld());

        VibratorAndroidDelegate vibrator = new VibratorAndroidDelegate();
        Vibrator device = (Vibrator) activity.getSystemService(android.content.Context.VIBRATOR_SERVICE);
        // The vibrator shadow records the duration asked for, and Cancel must stop the vibration.
        vibrator.Vibrate(250);
        assertEquals(250, shadowOf(device).getMilliseconds());
        vibrator.Cancel();
        assertFalse(shadowOf(device).isVibrating());
    }

    @Test
    public void audioCoreStartsOnceAndShutsDown() {
        launch();
        // The launch already started the audio, so Startup(6) must keep the same track. The Init
        // count of two at the end confirms it did not initialise again.
        AudioTrack track = AndroidEAAudioCore.sAudioTrack;
        AndroidEAAudioCore.Startup(6);
        assertEquals(track, AndroidEAAudioCore.sAudioTrack);
        AndroidEAAudioCore.Shutdown();
        awaitEngine("Release()");
        // A released AudioTrack reports STATE_UNINITIALIZED, so playTrack after Shutdown must not
        // bring the old track back.
        AndroidEAAudioCore.playTrack();
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
        AndroidEAAudioCore.Startup(1);
        assertEquals(1, AndroidEAAudioCore.sAudioTrack.getChannelCount());
        assertEquals(2, count("shs09", "Init(android.media.AudioTrack"));
    }
}
