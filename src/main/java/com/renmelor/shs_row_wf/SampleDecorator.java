/*
 * Each decorate call wraps the ad's view and a close image in a new centered RelativeLayout and
 * keeps a weak reference to the hosting activity; tapping the image finishes that activity once.
 * init replaces the static instance and its registration, and deinit removes the registration and
 * drops the instance.
 */
package com.renmelor.shs_row_wf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentavik.lib.component.networkcomponent.rentavik.RentavikFullscreenActivity;

import java.lang.ref.WeakReference;

/**
 * Wraps Rentavik full-screen ads with a close button. A new instance is registered under
 * "rentavikImage" before each interstitial request.
 */
public class SampleDecorator implements RentavikFullscreenActivity.IDecorator, View.OnClickListener {

	private Drawable mCloseButton;

	private static SampleDecorator sSampleDecorator;
	/**
	 * Weak so a decorator held in the static field does not keep a finished activity in memory;
	 * onClick clears it after finishing.
	 */
	private WeakReference<Activity> mInterstitialActivity;

	public static void init(Context context) {
		sSampleDecorator = new SampleDecorator(context);
		RentavikFullscreenActivity.addDecorator("rentavikImage",
				sSampleDecorator);
	}

	public static void deinit() {
		RentavikFullscreenActivity.removeDecorator("rentavikImage");
		sSampleDecorator = null;
	}

	private SampleDecorator(Context context) {
	}

	@Override
	public View decorate(View view, Activity activity) {
		mInterstitialActivity = new WeakReference<Activity>(activity);
		ImageView closeButton = new ImageView(mInterstitialActivity.get());
		closeButton.setImageResource(R.drawable.closebutton);
		closeButton.setOnClickListener(this);
		RelativeLayout layout = new RelativeLayout(
				mInterstitialActivity.get());
		RelativeLayout.LayoutParams rule = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		layout.setGravity(Gravity.CENTER);
		
		// The close button is added after the ad view, so it is drawn on top of it.
		layout.addView(view);
		layout.addView(closeButton, rule);
		return layout;
	}

	@Override
	public synchronized void onClick(View view) {
		if (mInterstitialActivity != null) {
			Activity toFinish = mInterstitialActivity.get();
			if (toFinish != null) {
				toFinish.finish();
				mInterstitialActivity = null;
			}
		}
	}

}
