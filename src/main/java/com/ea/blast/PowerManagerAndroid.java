/*
 * Keeps the screen on with a screen-bright wake lock while the idle timer is disabled, and
 * releases it when the timer is re-enabled. The lock is created in the constructor through
 * MainActivity.instance.
 */
package com.ea.blast;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

public class PowerManagerAndroid
{
    PowerManagerAndroid() {
        mWakeLock = ((PowerManager) MainActivity.instance.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, kTag);
    }

    void ApplyIdleTimerState(final boolean enabled) {
        // Wake locks are reference counted by default, so each disable adds a hold and each enable
        // removes only one: two disables followed by one enable keep the screen on.
        try {
            if (enabled) {
                if (mWakeLock != null && mWakeLock.isHeld()) {
                    mWakeLock.release(); //roll back wake lock refcount
                }
            } else {
                mWakeLock.acquire(); //bump up wake lock refcount
            }
        } catch (final SecurityException se) {
            Log.w(kTag, "Missing WAKE_LOCK permission.");
        } catch (final Exception e) {
        }
    }

    private static final String kTag = "Electronic Arts";
    private PowerManager.WakeLock mWakeLock = null;
}
