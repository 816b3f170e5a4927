/*
 * Turns sensor angles into one of the orientation codes defined by native code, and calls
 * NativeOnDeviceOrientationChange only when the code differs from the last one sent. The codes
 * come from native getters in static initialisers, so the native library must be loaded before
 * this class is first used. Regaining focus clears the remembered code so the next reading is
 * reported again.
 */
package com.ea.blast;

import android.view.OrientationEventListener;

public class DeviceOrientationHandlerAndroidDelegate extends OrientationEventListener {
	DeviceOrientationHandlerAndroidDelegate() {
		super(MainActivity.instance);
	}

	void OnLifeCycleFocusGained() {
		// Forgetting the last code makes the next sensor reading send a native notification even
		// if the orientation has not changed.
		mOrientation = kOrientationUnknown;
	}

	void SetEnabled(final boolean enable) {
		if (enable)
			enable();
		else
			disable();
	}

	@Override
	public void onOrientationChanged(final int orientation) {
		// The top band wraps around zero (330..359 or 0..30 degrees); the ORIENTATION_UNKNOWN
		// check keeps its value of -1 out of this band, since -1 is also <= 30.
		if (orientation >= 330 || (orientation <= kThreshold && orientation != ORIENTATION_UNKNOWN)) {
			// The other bands are 60..120, 240..300 and 150..210; an angle in a gap such as 45
			// matches no branch and leaves the state unchanged.
			UpdateOrientation(kOrientationTopSideUp);
		} else if (orientation >= 90 - kThreshold
				&& orientation <= 90 + kThreshold) {
			// Landscape left.
			UpdateOrientation(kOrientationLeftSideUp);
		} else if (orientation >= 270 - kThreshold
				&& orientation <= 270 + kThreshold) {
			// Landscape right.
			UpdateOrientation(kOrientationRightSideUp);
		} else if (orientation >= 180 - kThreshold
				&& orientation <= 180 + kThreshold) {
			UpdateOrientation(kOrientationBottomSideUp);
		} else if (orientation == ORIENTATION_UNKNOWN) {
			// An unknown angle is reported as front side up.
			UpdateOrientation(kOrientationFrontSideUp);
		}
	}

	private void UpdateOrientation(final int newOrientation) {
		// Repeated readings in the same band send nothing.
		if(mOrientation != newOrientation) {
			NativeOnDeviceOrientationChange(newOrientation);
			mOrientation = newOrientation;
		}
	}

	public native static int CppkDeviceOrientationUnknown();

	public native static int CppkDeviceOrientationTopSideUp();

	public native static int CppkDeviceOrientationLeftSideUp();

	public native static int CppkDeviceOrientationRightSideUp();

	public native static int CppkDeviceOrientationBottomSideUp();

	public native static int CppkDeviceOrientationFrontSideUp();

	public native static void NativeOnDeviceOrientationChange(int orientation);

	private static final int kOrientationUnknown    = CppkDeviceOrientationUnknown();
	private static final int kOrientationTopSideUp = CppkDeviceOrientationTopSideUp();
	private static final int kOrientationLeftSideUp = CppkDeviceOrientationLeftSideUp();
	private static final int kOrientationRightSideUp= CppkDeviceOrientationRightSideUp();
	private static final int kOrientationBottomSideUp= CppkDeviceOrientationBottomSideUp();
	private static final int kOrientationFrontSideUp= CppkDeviceOrientationFrontSideUp();
	private int mOrientation = kOrientationUnknown;
	/**
	 * Half-width in degrees of each orientation band.
	 */
	private static final int kThreshold             = 30; 		
}
