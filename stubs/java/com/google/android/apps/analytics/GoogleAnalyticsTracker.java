package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Analytics tracker: it records the pages it is given and, on dispatch,
 * sends them to the log instead of the analytics server, then clears them.
 */
public class GoogleAnalyticsTracker {
	private static final String TAG = "GoogleAnalyticsTracker";
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	private final List<String> pages = new ArrayList<String>();
	private String accountId;

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public synchronized void startNewSession(String accountId, Context context) {
		this.accountId = accountId;
		Log.i(TAG, "startNewSession(" + accountId + ")");
	}

	public synchronized void trackPageView(String page) {
		pages.add(page);
		Log.i(TAG, "trackPageView(" + page + ")");
	}

	public synchronized boolean dispatch() {
		Log.i(TAG, "dispatch(" + accountId + ", " + pages + ")");
		boolean sent = !pages.isEmpty();
		pages.clear();
		return sent;
	}
}
