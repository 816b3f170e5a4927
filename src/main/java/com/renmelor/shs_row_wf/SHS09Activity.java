/*
 * Hosts the game. onCreate starts audio and asset I/O, shows a full-screen portrait GL view that
 * drives content download, and runs initGame. When the download reports -1, onResult swaps in the
 * game frame layout, runs initGame again and then drops the download objects; any other result
 * exits. initGame records screen and version data, starts analytics and ads, registers a Receiver
 * for push broadcasts and asks the push service for a registration id.
 */
package com.renmelor.shs_row_wf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ea.EAAudioCore.AndroidEAAudioCore;
import com.ea.EAIO.EAIO;
import com.ea.blast.MainActivity;
import com.ea.easp.EASPHandler;
import com.ea.easp.TaskLauncher;
import com.renmelor.download.DownloadActivity;
import com.renmelor.download.IDownloadActivity;
import com.fiksu.asotracking.FiksuTrackingManager;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import javax.microedition.khronos.opengles.GL10;

public class SHS09Activity extends MainActivity implements
		IDownloadActivity {

	/**
	 * Initialize static variables of this class to record relevant screen
	 * metrics at runtime
	 */
	public static int screenWidth;

	/**
	 * Both dimensions are set from the default display each time initGame runs.
	 */
	public static int screenHeight;

	public static String appVersionName = null;

	public static final String GA_WEB_PROPERTY_ID = "UA-XXXXXXXX-X";

	public static SHS09Activity currentActivity;

	public PackageManager packageManager = null;
	PackageInfo info = null;

	static GoogleAnalyticsTracker tracker;

	/**
	 * Static, and set to null by onResult's cleanup once the game view has replaced the download
	 * view.
	 */
	private static ContentDownloadRenderer renderer;
	private EASPHandler easpHandler;
	private DownloadActivity downloadActivity;
	private GLSurfaceView glSurfaceView;

	protected PowerManager.WakeLock mWakeLock;
	/**
	 * Tracks whether mWakeLock is held, so disableBackLight releases it only once and onResume
	 * knows to acquire it again.
	 */
	protected boolean mBackLightEnabled = true;

	static {
		// The native library must be loaded before any native method here or in Receiver is
		// called.
		System.loadLibrary( "shs09" );
	}

    Receiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentActivity = this;

		AndroidEAAudioCore.Startup();
		EAIO.Startup(getAssets());

		// Needed by onResult, which posts its view swap and its cleanup on this handler.
		handler = new Handler();

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		glSurfaceView = new GLSurfaceView(this);

		renderer = new ContentDownloadRenderer(this);
		glSurfaceView.setRenderer(renderer);

		setContentView(glSurfaceView);

		downloadActivity = new DownloadActivity(this);

		initGame();
		enableBackLight(true);
	}

	// Wake Lock Manager methods
	public void enableBackLight(boolean enable) {
		// enable
		if (enable) {
			// Each call with true creates and acquires a new lock, and onResume calls it only when
			// the flag is false; a call with false does nothing.
			mBackLightEnabled = enable;
			PowerManager pm = (PowerManager) this
					.getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
					"SHS09");
			mWakeLock.acquire();
		}
	}

	// Wake Lock Manager methods
	public void disableBackLight() {
		// disable
		if (mBackLightEnabled) {
			mWakeLock.release();
			mBackLightEnabled = false;
		}
	}

	private void initGame() {

		try {
			// An exception in this block skips the rest of the block but not the handler and
			// receiver setup below it.
			Display display = getWindowManager().getDefaultDisplay();
			thisActivity = this;
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();

			packageManager = this.getPackageManager();

			try {
				info = packageManager.getPackageInfo(this.getPackageName(), 0);
				appVersionName = info.versionName;
				// Passes the version name to native code; the returned string is not used.
				getVersionNoJNI(appVersionName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			tracker = GoogleAnalyticsTracker.getInstance();
			tracker.startNewSession(GA_WEB_PROPERTY_ID, this);
			tracker.trackPageView("/launch");
			tracker.dispatch();

			// fiksu tracking call
            FiksuTrackingManager.uploadLaunchEvent(this.getApplication());

            // Broadcasts the install-referrer action to this package itself, with a fixed referrer
            // value.
            Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
            intent.setPackage("com.renmelor.shs_row_wf");
            intent.putExtra("referrer", "referrer");
            sendBroadcast(intent);

			SHS09AdManager adManager = new SHS09AdManager();
			adManager.rentavikADInit(this);

		} catch (Exception e) {

		}

		try {
			easpHandler = new EASPHandler( this, mFrameLayout, mGLView );
			easpHandler.onCreate();
		} catch (Exception e) {

		}

        Log.i("SHS09Activity", "register receiver of C2DM events...");

        // receiver to listen for C2D messages; the one an earlier initGame made is unregistered
        // and shut down first, so each message is handled once
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver.onDestroy();
        }
        // The TaskLauncher built on mGLView is how Receiver runs native push callbacks on the GL
        // thread.
        receiver =  new Receiver(new TaskLauncher(new Handler(), mGLView));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(C2DMConstants.ACTION_REGISTER);
        intentFilter.addAction(C2DMConstants.ACTION_UNREGISTER);
        intentFilter.addAction(C2DMConstants.ACTION_MESSAGE);
        intentFilter.addAction(C2DMConstants.ACTION_ERROR);

        // Only senders that hold the C2D_MESSAGE permission can deliver these actions, and this is
        // the permission that C2DMReceiver broadcasts with.
        this.registerReceiver(receiver, intentFilter, Manifest.permission.C2D_MESSAGE, null);
        // The reply comes back through C2DMReceiver.onRegistered as an ACTION_REGISTER broadcast,
        // which the receiver registered above handles.
        getC2DMRegistrationId();
	}

	@Override
	protected void onDestroy() {
		AndroidEAAudioCore.Shutdown();
		EAIO.Shutdown();
		// Unregistering first stops new broadcasts from reaching a receiver whose native side is
		// being shut down.
		unregisterReceiver(receiver);
		receiver.onDestroy();

		easpHandler.onDestroy();

		if (SHS09AdManager.adView != null) {
			SHS09AdManager.adView.onHideActivity();
		}

		SampleDecorator.deinit();

		if (SHS09AdManager.adView != null) {
			SHS09AdManager.adView.destroy();
		}
		if (SHS09AdManager.mInterstitialView != null) {
			SHS09AdManager.mInterstitialView.destroy();
		}

		// Releases the wake lock only if it is still held; onPause normally released it already.
		disableBackLight();

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause released the wake lock; onCreate's is still held on the first resume.
		if (!mBackLightEnabled) {
			enableBackLight(true);
		}
		try {
			// A non-null downloadActivity means the download view is still showing. After
			// onResult's cleanup, the game branch runs instead.
			if (downloadActivity != null) {
				if (glSurfaceView != null) {
					glSurfaceView.onResume();
				}
				downloadActivity.onResume();
			} else {
				AndroidEAAudioCore.playTrack();

				if (SHS09AdManager.adView != null) {
					SHS09AdManager.adView.onShowActivity();
				}

				// Stop android back ground audio music..
				Intent i = new Intent("com.android.music.musicservicecommand");
				// Asks the platform music player to pause so that its audio does not mix with the
				// game track.
				i.putExtra("command", "pause");
				sendBroadcast(i);
				if (SHS09AdManager.adView != null) {
					SHS09AdManager.adView.onShowActivity();
				}
				if (SHS09AdManager.mInterstitialView != null) {
					SHS09AdManager.mInterstitialView.onShowActivity();
				}

				// Pre-cache the interstitial ad for next user interaction
				SHS09AdManager.mAdPrecached = false;
				// Clears the precached flag and requests a fresh interstitial for the next
				// interaction.
				if (SHS09AdManager.mInterstitialView != null) {
					SHS09AdManager.mInterstitialView.precacheAd();
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		disableBackLight();
		if (downloadActivity != null) {
			if (glSurfaceView != null) {
				glSurfaceView.onPause();
			}
		}
		if (SHS09AdManager.adView != null) {
			SHS09AdManager.adView.onHideActivity();
		}
		if (SHS09AdManager.mInterstitialView != null) {
			SHS09AdManager.mInterstitialView.onHideActivity();
		}
	}

	public void onBackKeyPressed() {
		SHS09Activity.instance.finish();
		// Ends the whole process rather than only this activity.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if ( easpHandler != null ) {
			easpHandler.onActivityResult(requestCode, resultCode, intent);
		}
	}

	private void getC2DMRegistrationId(){
		Log.i("SHS09Activity", "getC2DMRegistrationId()...");

		// Asks the push service package for a registration id. The "app" PendingIntent identifies
		// this app to the service, and "sender" names the account that messages come from.
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
		intent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0));
		intent.putExtra("sender", C2DMConstants.SENDER_EMAIL);
		intent.setPackage("com.google.android.gsf");
		startService(intent);
	}

	public native String getVersionNoJNI(String versionName);

	public static MainActivity thisActivity;

	@Override
	public void onResult(String assetPath, int result) {
		Log.i("SHS09", "On Result Called with Asset Path:" + assetPath
				+ " Result Code: " + result);
		// On -1 the view swap is posted on the handler with a 20 ms delay instead of being done
		// inside this callback.
		if (result == -1) {
			Runnable r = new Runnable() {
				@Override
				public void run() {

					try {
						((ViewGroup) glSurfaceView.getParent()).removeAllViews();
					} catch (Exception e) {
					}
					try {
						((ViewGroup) MainActivity.instance.mFrameLayout.getParent()).removeAllViews();
					} catch (Exception e) {
					}

					// Both parents were cleared above, so the frame layout can be attached here
					// without already having a parent.
					SHS09Activity.this.setContentView(MainActivity.instance.mFrameLayout);
					try {
						MainActivity.instance.mFrameLayout.requestFocus();
					} catch (Exception e) {
					}

					// This is the second run; initGame unregisters the receiver made during
					// onCreate before it registers a new one.
					SHS09Activity.this.initGame();

					Runnable r = new Runnable() {
						@Override
						public void run() {
							renderer = null;

							glSurfaceView = null;

							if (downloadActivity != null) {
								downloadActivity.destroyDownloadActvity();
								downloadActivity = null;
							}
						}
					};

					// The download objects are dropped another 20 ms later, after the game view
					// and initGame are in place.
					handler.postDelayed(r, 20L);

				}
			};

			handler.postDelayed(r, 20L);
		} else {
			SHS09Activity.instance.finish();
			instance = null;
			System.exit(0);
		}

	}

	Handler handler;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && downloadActivity != null) {
			downloadActivity.onResume();
		}
	}

	/**
	 * Exits without finishing the activity and without the cleanup in onDestroy.
	 */
	public static void exitApp() {
		Log.i("SHS09", "Force Quitting SHS09...");
		System.exit(0);

	}

	public void startDownloadActivity(GL10 gl) {
		Log.i("SHS09", "startDownloadActivity");
		// downloadActivity must still be non-null, so this works only before onResult's cleanup
		// runs.
		downloadActivity.init(this, this, this, gl);
	}
}
