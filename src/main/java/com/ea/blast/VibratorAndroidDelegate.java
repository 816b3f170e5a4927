/*
 * Wraps the system Vibrator obtained through MainActivity.instance: Vibrate runs it for the given
 * number of milliseconds, and Cancel stops it.
 */
package com.ea.blast;

import android.content.Context;
import android.os.Vibrator;

public class VibratorAndroidDelegate
{
	VibratorAndroidDelegate() {
		mVibrator = (Vibrator) MainActivity.instance.getSystemService(Context.VIBRATOR_SERVICE);
	}

	void Vibrate(final int timeMs) {
		mVibrator.vibrate(timeMs);
	}
	
	void Cancel() {
		mVibrator.cancel();
	}

	private Vibrator mVibrator;
}
