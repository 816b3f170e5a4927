/*
 * Forwards hardware key presses and releases to native code, tagged with the physical-keyboard
 * module id, and returns system keys to Android unhandled. It also reports the hardware keyboard
 * being exposed or hidden when the configuration changes. Only the first event of a held key is
 * sent as a key-down, and characters are sent on release.
 */
package com.ea.blast;

import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;

public class PhysicalKeyboardAndroid extends KeyboardAndroid
{
    public boolean OnKeyDown(final int keyCode, final KeyEvent msg) 
    {
		Log("physical keyboard OnKeyDown: " + keyCode);
	    if( IsSystemKey(keyCode) )
	    {
	        return false;
	    }
	    
	    // Auto-repeat events have a repeat count above 0, so a held key sends one native key-down;
	    // repeats are still consumed by returning true.
	    if(msg.getRepeatCount() == 0)
	    {
	    	NativeOnKeyDown(kModuleTypeIdPhysicalKeyboard, keyCode);
	    }
	    
	    return true;
	}

	public boolean OnKeyUp(final int keyCode, final KeyEvent msg)
	{
		Log("physical keyboard OnKeyUp: " + keyCode);
	    if(IsSystemKey(keyCode))
	    {
	        return false;
	    }

	    NativeOnKeyUp(kModuleTypeIdPhysicalKeyboard, keyCode);
	    
	    final int unicode = msg.getUnicodeChar();
	    // getUnicodeChar returns 0 for keys that produce no character, such as shift or the
	    // arrows, so those send only the key-up.
	    if(unicode != 0)
	    {
	    	NativeOnCharacter(kModuleTypeIdPhysicalKeyboard, unicode);
	    }

	    return true;
	}
    protected void onConfigurationChanged(final Configuration newConfig)
    {
    	// Only changes are reported; the stored value starts at UNDEFINED, so the first known
    	// state is always sent.
    	if(mPhysicalKeyboardVisibility != newConfig.hardKeyboardHidden)
    	{
    		// Any value other than NO or YES sends nothing but is still stored as the last state.
    		switch(newConfig.hardKeyboardHidden)
        	{
	    		case Configuration.HARDKEYBOARDHIDDEN_NO:
	    			{
		    			NativeOnVisibilityChanged(kModuleTypeIdPhysicalKeyboard, true);
		    			break;
	    			}
	    		case Configuration.HARDKEYBOARDHIDDEN_YES:
	    			{
		    			NativeOnVisibilityChanged(kModuleTypeIdPhysicalKeyboard, false);
		    			break;
	    			}
        	}
    		mPhysicalKeyboardVisibility = newConfig.hardKeyboardHidden;
    	}
    }

	private int mPhysicalKeyboardVisibility = Configuration.HARDKEYBOARDHIDDEN_UNDEFINED;

	private static final String DEBUG_LOG_TAG = "EAMCore/PhysicalKeyboard";
	private static final boolean DEBUG_LOG_ENABLED = false;

	private static void Log(final String message)
	{
		if(DEBUG_LOG_ENABLED)
		{
			try
			{
				Log.i(DEBUG_LOG_TAG, message);
			} catch(Exception e)
			{
			}
		}
	}

}
