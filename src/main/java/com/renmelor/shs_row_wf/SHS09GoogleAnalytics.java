/*
 * Static helpers that forward page views to the activity's tracker and upload a purchase event
 * with the price and currency last stored; call setPrice and setCurreny before
 * jniUploadPurchaseEvent, as currency is null until set.
 */
package com.renmelor.shs_row_wf;

import android.content.Context;

import com.fiksu.asotracking.FiksuTrackingManager;

public class SHS09GoogleAnalytics {

	public SHS09GoogleAnalytics() {
	}

	static private double cost;
	static private String currency;
	static private String userName = "demo";
	/**
	 * Read from SHS09Activity.thisActivity once, when the class is first loaded, and not updated
	 * afterwards.
	 */
	static private Context mContext = SHS09Activity.thisActivity;

	static public void trackPage(String pageName) {
		SHS09Activity.tracker.trackPageView(pageName);
	}

	static public void setPrice(double price) {
		cost = price;
	}

	static public void setCurreny(String curr) {
		currency = new String(curr);
	}

	public void jniUploadPurchaseEvent() {
		FiksuTrackingManager.uploadPurchaseEvent(mContext, userName, cost,
				currency);
	}

}
