package com.ea.easp;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.FrameLayout;

import com.ea.blast.AndroidView;

/**
 * Stand-in for EA's sign-in platform (EASP), which is not rebuilt here: it keeps the views it is
 * given and logs the lifecycle calls that reach it.
 */
public class EASPHandler {
	private static final String TAG = "EASPHandler";

	private final Activity activity;
	private final FrameLayout frameLayout;
	private final AndroidView view;

	public EASPHandler(Activity activity, FrameLayout frameLayout, AndroidView view) {
		this.activity = activity;
		this.frameLayout = frameLayout;
		this.view = view;
	}

	public void onCreate() {
		Log.i(TAG, "onCreate(" + activity.getClass().getSimpleName() + ", " + frameLayout + ", " + view + ")");
	}

	public void onDestroy() {
		Log.i(TAG, "onDestroy()");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Log.i(TAG, "onActivityResult(" + requestCode + ", " + resultCode + ", " + intent + ")");
	}
}
