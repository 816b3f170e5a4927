/*
 * Runs the app as one fullscreen activity. onCreate publishes the activity in the static instance
 * field, builds an AndroidView inside a FrameLayout, registers a screen-off receiver and creates
 * the keyboard and touch handlers. Each lifecycle callback then forwards to a matching native
 * method, key events go to PhysicalKeyboardAndroid, and touch events go to TouchScreenAndroid. The
 * static activityExists flag makes a second onCreate in the same process exit through native code
 * and kill the process. onDestroy ends the process with the exit code supplied by native code.
 */
package com.ea.blast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

// ----------------------------------------------------------------------------
/**
* MainActivity is the standard entry point for overall app control.
*/
public class MainActivity extends Activity
{
	// ------------------------------------------------------------------------
	// PUBLIC METHODS
	// ------------------------------------------------------------------------

	/**
	* {@inheritDoc}
	*/
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Log("onCreate");

		try
		{
			// If the lookup fails, info stays null; the stack trace is printed and startup
			// continues.
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		// activityExists is static and is set at the end of the first onCreate, so a later
		// activity instance in the same process tells native code to exit and kills the process,
		// skipping all setup.
		if(activityExists)
		{
			NativeOsExit();
			android.os.Process.killProcess(android.os.Process.myPid());		
		} else
		{
			// Configure the preferences so we have full graphical control of the display
			SetCommonPreferences();

			// Set before NativeOnCreate and before the delegates are used, because native code and
			// the display, vibrator, power and orientation delegates reach the activity through
			// MainActivity.instance.
			instance = this;

			NativeOnCreate();

			// Get the view set up
			mGLView = new AndroidView(this, false, 16, 0);
			mGLView.setFocusable(true);
			mGLView.setFocusableInTouchMode(true);

			// Set up layout
			mFrameLayout = new FrameLayout(this);
			mFrameLayout.addView(mGLView);

			// bind view and layout
			setContentView(mFrameLayout);
			// Paired with unregisterReceiver in onDestroy.
			registerReceiver(mScreenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
			mPhysicalKeyboard = new PhysicalKeyboardAndroid();
			mTouchscreen = new TouchScreenAndroid();
			activityExists = true;
		}
	}

	public native void NativeOnResume();
	/**
	* {@inheritDoc}
	*/
	@Override
	protected void onResume()
	{
		super.onResume();

		Log("onResume");

		// Native code is told before the GL view resumes; onPause uses the same order, native
		// first and then the view.
		NativeOnResume();

		// Fire the inherited EGL onResume
		mGLView.onResume();
	}

	public native void NativeOnPause();
	/**
	* {@inheritDoc}
	*/
	@Override
	protected void onPause()
	{
		super.onPause();

		Log("onPause");

		// Force out any existing virtual keyboard.
		ForceHideVirtualKeyboard();

		// The soft keyboard is hidden before native code hears about the pause.
		NativeOnPause();

		// Fire the inherited EGL onPause
		mGLView.onPause();
	}

	public native void NativeOnStop();
	@Override
	public void onStop()
	{
		super.onStop();
		Log("onStop");
		NativeOnStop();
	}

	public native int NativeGetExitCode();

	/**
	* {@inheritDoc}
	*/
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		Log("onDestroy");

		unregisterReceiver(mScreenOffReceiver);

		// Ends the whole process once the receiver is unregistered, using the exit code that
		// native code reports.
		System.exit(NativeGetExitCode());
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		Log("onWindowFocusChanged");
		NativeOnWindowFocusChanged(hasFocus);
	}

	private void ForceHideVirtualKeyboard()
	{
		View v = getCurrentFocus();
		// The window token is needed only to hide a keyboard already shown; the soft input mode is
		// set to always hidden in either case.
		if (v != null)
		{
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	* {@inheritDoc}
	*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		super.onKeyDown(keyCode, msg);
		// The superclass result is ignored; the keyboard handler's result decides, and it is false
		// for system keys so Android still handles them.
		return mPhysicalKeyboard.OnKeyDown(keyCode,msg);
	}

	/**
	* {@inheritDoc}
	*/
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg)
	{
		super.onKeyUp(keyCode, msg);
		return mPhysicalKeyboard.OnKeyUp(keyCode,msg);
	}

	/**
	* {@inheritDoc}
	*/
	@Override
	public void onBackPressed()
	{
		// Back is ignored
	}


	// Executed when somebody touches the screen on the device
	/**
	* {@inheritDoc}
	*/
	@Override
	public boolean onTouchEvent(MotionEvent evt)
	{
		mTouchscreen.onTouchEvent( evt );
		// Every touch is reported as consumed.
		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// The superclass is not called, so no view state is saved.
		Log("onSaveInstanceState");
	}

	/**
	 * This app's package info, or null if the lookup failed.
	 */
	PackageInfo info;
	public native void NativeOnCreate(); 
	public native void NativeOnLowMemory(); 
	public native void NativeOnOrientationChanged(); 
	public native void NativeOnWindowFocusChanged(boolean hasFocus);
	native public void NativeOnScreenOff();
	native public void NativeOsExit();

	@Override
	public void onLowMemory()
	{
		Log("onLowMemory");
		NativeOnLowMemory();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		Log("onConfigurationChanged");
		// The keyboard handler sees every configuration change, but native code is told only when
		// the orientation value differs from the last one seen, which starts as UNDEFINED.
		mPhysicalKeyboard.onConfigurationChanged(newConfig);
		if(mConfigurationOrientation != newConfig.orientation)
		{
			mConfigurationOrientation = newConfig.orientation;
			NativeOnOrientationChanged();
		}
	}

	//Get a current instance of AndroidMainActivity. This is simply a convenient way of getting
	// a direct reference to the activity.
	public static MainActivity GetInstance()
	{
		return instance;
	}


	// ------------------------------------------------------------------------
	// PRIVATE METHODS
	// ------------------------------------------------------------------------

	/**
	* Sets window, volume and input preferences for displaying the app.
	*/
	private void SetCommonPreferences()
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// this forces volume control to use the music channel
		setVolumeControlStream(AudioManager.STREAM_MUSIC);	

		// keep the soft keyboard hidden.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private int mConfigurationOrientation = Configuration.ORIENTATION_UNDEFINED;

	private static final String DEBUG_LOG_TAG = "EAMCore/MainActivity";
	private static final boolean DEBUG_LOG_ENABLED = false;

	private void Log(String message)
	{
		// With DEBUG_LOG_ENABLED false, every call does nothing; when it is enabled, any exception
		// thrown by logging is swallowed.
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


	public AndroidView mGLView;
	public FrameLayout  mFrameLayout;
	public static MainActivity instance;
	/**
	 * Static, so it persists across activity instances for as long as the process lives.
	 */
	protected static boolean activityExists = false;
	public PhysicalKeyboardAndroid mPhysicalKeyboard;
	public TouchScreenAndroid mTouchscreen;
	private final BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Called on each screen-off broadcast while the receiver is registered.
			NativeOnScreenOff();
		}
	};

}
