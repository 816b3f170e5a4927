package com.renmelor.download;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

/**
 * The content-download module as its activity uses it: init starts it with the test mode, onResume
 * shows its current view again and destroyDownloadActvity cleans it up.
 */
public class DownloadActivity extends DownloadActivityInternal {
	/** Manifest meta-data of the application that holds the content server's address. */
	static final String CONTENT_SERVER_URL = "com.renmelor.download.CONTENT_SERVER_URL";
	
	public DownloadActivity(Activity activityIn) {
		super(activityIn);
	}
	
	/**
	 * Called on the GL thread of the first surface: asks the content server for the packs' sizes
	 * there, then shows the test mode on the UI thread.
	 */
	public void init(Activity activityIn, Context contextIn, IDownloadActivity listenerIn, GL10 gl) {
		Log.i(TAG, "init");
		activity = activityIn;
		context = contextIn;
		listener = listenerIn;
		try {
			serverUrl = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(CONTENT_SERVER_URL);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "no content server: " + e);
		}
		for (DownloadTest test : getDownloadTests()) {
			test.size = fetchPackSize(test.getResolution());
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setState(STATE_TEST_MODE);
			}
		});
	}
	
	public void onResume() {
		if (currentView != null) {
			currentView.resume();
		}
	}
	
	public void destroyDownloadActvity() {
		Log.i(TAG, "destroyDownloadActvity");
		closeView();
	}
}
