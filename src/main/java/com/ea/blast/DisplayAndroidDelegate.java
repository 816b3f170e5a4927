/*
 * Reads the default display once at construction to work out whether the device's natural
 * orientation is portrait, and stores the width and height as seen in that natural orientation,
 * plus the DPI. It then locks the activity to that orientation. SetStdOrientation and
 * GetStdOrientation translate between native orientation codes and Android's requested orientation
 * and display rotation. The native codes are fetched in static initialisers, and construction
 * needs MainActivity.instance to be set.
 */
package com.ea.blast;

import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;

class DisplayAndroidDelegate
{

	DisplayAndroidDelegate()
	{
		DisplayMetrics dm = new DisplayMetrics();
		mDisplay = MainActivity.instance.getWindowManager().getDefaultDisplay();
		mDisplay.getMetrics(dm);
		final int orient = mDisplay.getOrientation();
		// Rotations of 90 and 270 degrees mean the screen is currently turned sideways.
		boolean portrait = (orient == Surface.ROTATION_90) || (orient == Surface.ROTATION_270);
		int width  = dm.widthPixels;
		int height = dm.heightPixels;
		boolean defaultedPortrait = height >= width;
		// The metrics describe the current rotation, so a sideways rotation flips the tall/wide
		// reading: 480x800 at ROTATION_0 and 800x480 at ROTATION_90 both give portrait by default,
		// and a square screen counts as tall.
		mPortraitByDefault = (defaultedPortrait && !portrait) || (!defaultedPortrait && portrait);
		mDpiX = dm.xdpi;
		mDpiY = dm.ydpi;

		if (mPortraitByDefault)
		{
			mDefaultWidth  = Math.min(width, height);
			mDefaultHeight = Math.max(width, height);
			// Width and height are swapped as needed so they always describe the natural
			// orientation.
			MainActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else
		{
			mDefaultWidth  = Math.max(width, height);
			mDefaultHeight = Math.min(width, height);
			// A device whose natural orientation is wide is locked to landscape.
			MainActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	public void SetStdOrientation(final int stdOrientation) {
		int requestedOrientation;

		// Normal and upside down mean the natural orientation; the rotated codes, and any other
		// value including unknown, request the opposite one.
		if (stdOrientation == kOrientationNormal || stdOrientation == kOrientationUpsideDown) {
			requestedOrientation = (mPortraitByDefault) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		} else {
			requestedOrientation = (mPortraitByDefault) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}
		MainActivity.instance.setRequestedOrientation(requestedOrientation);
	}
	
	public int GetDefaultWidth() {
		return mDefaultWidth;
	}

	public int GetDefaultHeight() {
		return mDefaultHeight;
	}

	public float GetDpiX() {
		return mDpiX;
	}

	public float GetDpiY() {
		return mDpiY;
	}

	public int GetStdOrientation() {
		int stdOrientation = kOrientationUnknown;
		// Rotation is measured from the natural orientation: 90 maps to rotated-right and 270 to
		// rotated-left.
		switch (mDisplay.getOrientation()) {
		case Surface.ROTATION_0:
			stdOrientation = kOrientationNormal;
			break;
		case Surface.ROTATION_90:
			stdOrientation = kOrientationRotatedRight;
			break;
		case Surface.ROTATION_180:
			stdOrientation = kOrientationUpsideDown;
			break;
		case Surface.ROTATION_270:
			stdOrientation = kOrientationRotatedLeft;
			break;
		default:
			stdOrientation = kOrientationUnknown;
			break;
		}
		return stdOrientation;
	}

	private Display mDisplay;
	public static native int CppGetkOrientationUnknown();
	public static native int CppGetkOrientationNormal();
	public static native int CppGetkOrientationRotatedLeft();
	public static native int CppGetkOrientationRotatedRight();
	public static native int CppGetkOrientationUpsideDown();
	/**
	 * These codes are read from native code when the class loads.
	 */
	private static final int kOrientationNormal = CppGetkOrientationNormal();
	private static final int kOrientationUpsideDown = CppGetkOrientationUpsideDown();
	private static final int kOrientationRotatedLeft = CppGetkOrientationRotatedLeft();
	private static final int kOrientationRotatedRight = CppGetkOrientationRotatedRight();
	private static final int kOrientationUnknown = CppGetkOrientationUnknown();

	private final int mDefaultWidth;
	private final int mDefaultHeight;
	private final boolean mPortraitByDefault;
	private final float mDpiX;
	private final float mDpiY;
}
