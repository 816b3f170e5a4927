/*
 * Shared base for keyboard input. It classifies key codes that the platform handles itself,
 * detects soft-keyboard events by their flag, and declares native callbacks. Those callbacks take
 * a module type id that tells physical (600) from virtual (700) keyboard input.
 */
package com.ea.blast;

import android.view.KeyEvent;

public class KeyboardAndroid
{
	public static final int kModuleTypeIdPhysicalKeyboard = 600;
	public static final int kModuleTypeIdVirtualKeyboard = 700;

	/**
	 * PhysicalKeyboardAndroid returns false for these keys, so Android keeps its default handling
	 * of them.
	 */
	public static final boolean IsSystemKey(final int keyCode)
	{
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_POWER:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_MUTE:
			case KeyEvent.KEYCODE_ENDCALL:
			case KeyEvent.KEYCODE_CALL:
				return true;
			default:
				return false;
		}
	}

	public static final boolean IsVirtualKeyboardEvent(final KeyEvent event)
	{
		return ((event.getFlags() & KeyEvent.FLAG_SOFT_KEYBOARD) != 0);
	}

	public static native void NativeOnKeyDown(int moduleTypeId, int keyCode);
	public static native void NativeOnKeyUp(int moduleTypeId, int keyCode);
	public static native void NativeOnVisibilityChanged(int moduleTypeId, boolean isVisible);
	public static native void NativeOnCharacter(int moduleTypeId, int unicode);
}
