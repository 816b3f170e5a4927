package com.fiksu.asotracking;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Fiksu's app tracking: each event it is given goes to the log instead of Fiksu's
 * servers.
 */
public class FiksuTrackingManager {
	private static final String TAG = "FiksuTrackingManager";

	public static void uploadLaunchEvent(Application application) {
		Log.i(TAG, "uploadLaunchEvent(" + application.getPackageName() + ")");
	}

	public static void uploadPurchaseEvent(Context context, String username, double price, String currency) {
		Log.i(TAG, "uploadPurchaseEvent(" + username + ", " + price + ", " + currency + ")");
	}

	public static void c2dMessageReceived(Context context) {
		Log.i(TAG, "c2dMessageReceived()");
	}
}
