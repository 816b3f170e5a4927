/*
 * Places one of two banner layouts into the activity's frame layout and drives a separate
 * interstitial view, through static entry points that act on the last constructed manager.
 * rentavikADInit sizes the layouts from SHS09Activity.screenHeight, builds both Rentavik views and
 * a static image button, and must run before any display or remove call. Each banner display call
 * first posts removal of both layouts, then posts an add of the dynamic layout holding the live
 * banner when isWifiConnected is true, or of the static image layout otherwise. Listener callbacks
 * keep mAdPrecached, which gates interstitial requests, and the flag that checkInterstitialAdState
 * reads.
 */
package com.renmelor.shs_row_wf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentavik.lib.ui.AdSize;
import com.rentavik.lib.ui.RentavikView;
import com.rentavik.lib.ui.IRentavikAdListener;

/**
 * Shows Rentavik banner and interstitial ads inside the activity's frame layout and receives the
 * listener callbacks for both ad views.
 */
public class SHS09AdManager implements IRentavikAdListener {
	/**
	 * Implemented in native code; adNetworkWasClicked forwards each click here, so the native
	 * library must be loaded before the first click or the call throws UnsatisfiedLinkError.
	 */
	public native void BannerClicked(String adNetwork);

	/**
	 * Set by rentavikADInit and read by every posted UI task and by isWifiConnected, which
	 * dereferences it without a check, so init must come first.
	 */
	public static SHS09Activity shsInstance;
	public static RentavikView adView;
	/**
	 * Last constructed manager; the static display and remove methods do nothing while it is null.
	 */
	public static SHS09AdManager adManager;
	/**
	 * Both groups are set to the same frame layout of the activity, so the static and dynamic
	 * layouts share one parent.
	 */
	public ViewGroup dynamicAdViewGroup;
	public ViewGroup staticAdViewGroup;

	public RelativeLayout staticAdLayout;
	public RelativeLayout dynamicAdLayout;
	public boolean activitySHSExists = false;
	/**
	 * Built once in rentavikADInit and passed for both the live banner and the static image
	 * button.
	 */
	private RelativeLayout.LayoutParams bannerLayout;
	public static RentavikView mInterstitialView;

	/**
	 * Gates displayInsterstitial: set true at init and by didPrecacheAd, and false by
	 * failedToDisplayAds until a precache succeeds.
	 */
	static boolean mAdPrecached;
	/**
	 * Set by didLoad to whether the last loaded ad was an interstitial, so a banner load
	 * afterwards turns it back to false.
	 */
	static boolean interstitialAdShown;
	
	public static ImageButton adButtonImage;
	/**
	 * Fixed size applied to both wrapper layouts only for screen heights 800, 854 and 960; other
	 * heights leave the layouts without these params.
	 */
	Gallery.LayoutParams params;
	boolean interstitialAdPresented;

	public String clickedAdNetwork;

	public static boolean WifiSettingsShown = false;

	public boolean isNetworkAvailable;

	public SHS09AdManager() {
		adManager = this;
	}

	
	/**
	 * Builds all ad views for the given activity; every choice below keys off
	 * SHS09Activity.screenHeight, and an unlisted height is handled like 480. For example 854
	 * gives 480 by 134 params, centered gravity and a banner centered both ways, while 720 gives a
	 * top-aligned, horizontally centered banner and no params on the layouts.
	 */
	public void rentavikADInit(SHS09Activity shsIns) {
		
		switch (SHS09Activity.screenHeight) {
		case 480:
			params = new Gallery.LayoutParams(320, 60);
			break;
		case 800:
			params = new Gallery.LayoutParams(480, 80);
			break;
		case 854:
			params = new Gallery.LayoutParams(480, 134);
			break;
		case 960:
			params = new Gallery.LayoutParams(540, 150);
			break;
		default:
			params = new Gallery.LayoutParams(320, 60);
			break;
		}
		shsInstance = shsIns;
	

		dynamicAdLayout = new RelativeLayout(shsInstance);
		switch (SHS09Activity.screenHeight) {
		case 480:
			dynamicAdLayout.setGravity(Gravity.TOP);
			break;
		case 800:
			dynamicAdLayout.setGravity(Gravity.CENTER);
			break;
		case 854:
			dynamicAdLayout.setGravity(Gravity.CENTER);
			break;
		case 960:
			dynamicAdLayout.setGravity(Gravity.CENTER);
			break;
			
		default:
			dynamicAdLayout.setGravity(Gravity.TOP);
			break;
		}
		
		if (SHS09Activity.screenHeight == 960 || SHS09Activity.screenHeight == 854 || 
				SHS09Activity.screenHeight == 800
				) {
			dynamicAdLayout.setLayoutParams(params);
		}

		staticAdLayout = new RelativeLayout(shsInstance);
		switch (SHS09Activity.screenHeight) {
		case 480:
			staticAdLayout.setGravity(Gravity.TOP);
			break;
		case 800:
			staticAdLayout.setGravity(Gravity.CENTER);
			break;
		case 854:
			staticAdLayout.setGravity(Gravity.CENTER);
			break;
		case 960:
			staticAdLayout.setGravity(Gravity.CENTER);
			break;

		default:
			staticAdLayout.setGravity(Gravity.TOP);
			break;
		}
		if (
				SHS09Activity.screenHeight == 960 || SHS09Activity.screenHeight == 854 || 
				SHS09Activity.screenHeight == 800
				) 				
		{
			staticAdLayout.setLayoutParams(params);
		}
		
		bannerLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		switch (SHS09Activity.screenHeight) {
		case 480:
			bannerLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
			bannerLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			break;
		case 800:
			bannerLayout.addRule(RelativeLayout.CENTER_VERTICAL);
			bannerLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
			break;
		case 854:
			bannerLayout.addRule(RelativeLayout.CENTER_VERTICAL);
			bannerLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
			break;
		case 960:
			bannerLayout.addRule(RelativeLayout.CENTER_VERTICAL);
			bannerLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
			break;

		default:
			bannerLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
			bannerLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			break;
		}

		// Any exception from here on is caught and ignored, so init returns normally even if
		// adView, mInterstitialView or the button were left unset.
		try {
			
			dynamicAdViewGroup = shsInstance.mFrameLayout;
			staticAdViewGroup = shsInstance.mFrameLayout;

			adManager = this;
			adView = new RentavikView(shsInstance);
			adView.setPublisherId("YOUR_RENTAVIK_PUBLISHER_ID");
			adView.setRentavikAdListener(adManager);
			RentavikView.setLogLevel(Log.ASSERT);
			


			mInterstitialView = new RentavikView(shsInstance);
			mInterstitialView.setPublisherId("YOUR_RENTAVIK_PUBLISHER_ID");
			mInterstitialView.setRentavikAdListener(adManager);
			// Starts true so the first interstitial request is allowed before any precache
			// callback arrives.
			mAdPrecached = true;

			adButtonImage = new ImageButton(shsIns);

			adButtonImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only on API levels above ECLAIR_MR1 does a tap show a dialog; it cannot be
					// dismissed with back, and its single button just closes it.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1 ) {
						AlertDialog alert;
						AlertDialog.Builder builder = new AlertDialog.Builder(
								shsInstance);
						builder.setMessage(shsInstance.getString(R.string.wifi_string))
								.setCancelable(false)
										.setPositiveButton(
												shsInstance.getString(R.string.yes_string),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										});
						alert = builder.create();
						alert.show();
					}
				}
			});

			switch (SHS09Activity.screenHeight) {
			case 480:
				adButtonImage.setImageResource(R.drawable.staticad);
				break;
			case 800:
				adButtonImage.setImageResource(R.drawable.staticad800);
				break;
			case 854:
				adButtonImage.setImageResource(R.drawable.staticad854);
				break;
			case 960:
				adButtonImage.setImageResource(R.drawable.staticad960);
				break;
			default:
				adButtonImage.setImageResource(R.drawable.staticad);
				break;
			}
			adButtonImage.setScaleType(ImageView.ScaleType.FIT_XY);
			adButtonImage.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT));
			// Clearing the background and padding lets FIT_XY stretch the image over the whole
			// button.
			adButtonImage.setBackgroundResource(0);
			adButtonImage.setPadding(0, 0, 0, 0);

			// For heights outside these three the static layout stays empty, so showing it adds no
			// image.
			if (SHS09Activity.screenHeight == 960 || SHS09Activity.screenHeight == 854 || 
				SHS09Activity.screenHeight == 800) 
			{
				staticAdLayout.addView(adButtonImage, bannerLayout);
			}
			// The live banner goes into the dynamic layout for every height.
			dynamicAdLayout.addView(adView, bannerLayout);

		} catch (Exception ex) {

		}

	}

	/**
	 * Removal is posted before the add and both run on the UI thread in that order, so a layout is
	 * detached before it is attached again; adding a view that still has a parent throws
	 * IllegalStateException.
	 */
	public static void displayMenuBannerAd() {
		if (adManager != null) {
			adManager.removeBannerAd();
			adManager.displayBannerAd();
		}
	}

	public static void displayInGameBannerAd() {
		if (adManager != null) {
			adManager.removeBannerAd();
			adManager.displayGameBannerAd();
		}
	}

	public static void removeLevelMenuAd() {
		if (adManager != null) {
			adManager.removeBannerAd();
		}
	}

	/**
	 * The zone is set before the request is sent; on API levels at or below ECLAIR_MR1 nothing
	 * happens.
	 */
	public static void displayLaunchIntertitialAd() {
		if (adManager != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1 ) {
			adManager.createLaunchIntertitialAd();
			adManager.displayInsterstitial();
		}
	}

	public static void displayInGameIntertitialAd() {
		if (adManager != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1 ) {
			adManager.createInGameIntertitialAd();
			adManager.displayInsterstitial();
		}
	}

	/**
	 * Reconfigures the shared banner view for the menu zone and sends a request, passing a session
	 * life of 30 to the library.
	 */
	public void createMenuAd() {
		try {
			if (adView != null) {
				adView.setZoneId("YOUR_MENU_BANNER_ZONE_ID");
				adView.setDefaultSessionLife(30);
				adView.setRentavikViewId("menubanner");
				adView.sendRequestForAd();
			}
		} catch (Exception ex) {

		}
	}

	public void createInGameAd() {
		try {
			if (adView != null) {
				adView.setZoneId("YOUR_INGAME_BANNER_ZONE_ID");
				adView.setDefaultSessionLife(30);
				adView.setRentavikViewId("ingamebanner");
				adView.sendRequestForAd();
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Only sets the zone and view id; displayInsterstitial sends the request afterwards.
	 */
	public void createInGameIntertitialAd() {
		try {
			if (mInterstitialView != null) {
				mInterstitialView.setZoneId("YOUR_INGAME_INTERSTITIAL_ZONE_ID");
				mInterstitialView.setRentavikViewId("ingameinterstitial");
			}
		} catch (Exception ex) {

		}
	}

	public void createLaunchIntertitialAd() {
		try {
			if (mInterstitialView != null) {
				mInterstitialView.setZoneId("YOUR_LAUNCH_INTERSTITIAL_ZONE_ID");
				mInterstitialView.setRentavikViewId("launchinterstitial");
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Like createMenuAd but also sets the publisher id again, passes a session life of 10 and
	 * leaves the view id as it was.
	 */
	public void createAd() {
		try {
			if (adView != null) {
				adView.setPublisherId("YOUR_RENTAVIK_PUBLISHER_ID");
				adView.setZoneId("YOUR_MENU_BANNER_ZONE_ID");
				adView.setDefaultSessionLife(10);
				adView.sendRequestForAd();
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Does nothing while mAdPrecached is false. Otherwise, on the UI thread, it requests the
	 * interstitial and then registers a fresh SampleDecorator under the same key each time.
	 */
	public void displayInsterstitial() {
		if (mAdPrecached) {
			try {
				shsInstance.runOnUiThread(new Runnable() {
					public void run() {
						if (mInterstitialView != null) {
							mInterstitialView.sendRequestForAd();
						}
						SampleDecorator.init(shsInstance);
					}
				});
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Adds views, so it runs on the UI thread. Above ECLAIR_MR1 it requests a menu banner, then
	 * shows the live banner layout when isWifiConnected is true and the static image layout
	 * otherwise; older levels get the static layout and no request.
	 */
	public void displayBannerAd() {
		try {
			shsInstance.runOnUiThread(new Runnable() {
				public void run() {
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1 ) {
						adManager.createMenuAd();
						if (!isWifiConnected()) {
							staticAdViewGroup.addView(staticAdLayout);
						}
						else if (isWifiConnected()) {
							dynamicAdViewGroup.addView(dynamicAdLayout);
						}
					} else {
						staticAdViewGroup.addView(staticAdLayout);
					}
				}
			});
		} catch (Exception ex) {

		}
	}

	/**
	 * Same flow as displayBannerAd, except the request uses the in-game zone.
	 */
	public void displayGameBannerAd() {
		try {
			shsInstance.runOnUiThread(new Runnable() {
				public void run() {
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1 ) {
						adManager.createInGameAd();
						if (!isWifiConnected()) {
							staticAdViewGroup.addView(staticAdLayout);
						}
						else if (isWifiConnected()) {
							dynamicAdViewGroup.addView(dynamicAdLayout);
						}
					} else {
						staticAdViewGroup.addView(staticAdLayout);
					}
				}
			});
		} catch (Exception ex) {

		}
	}

	/**
	 * The child-count checks run on the caller's thread against the shared frame layout, so a
	 * removal is posted whenever that layout has any child at all; removing a view that is not a
	 * child leaves the group unchanged. The view groups are read without a null check, so init
	 * must have run.
	 */
	public void removeBannerAd() {
		if (dynamicAdViewGroup.getChildCount() > 0) {
			try {
				shsInstance.runOnUiThread(new Runnable() {
					public void run() {
						dynamicAdViewGroup.removeView(dynamicAdLayout);

					}
				});
			} catch (Exception ex) {

			}
		}
		if (staticAdViewGroup.getChildCount() > 0) {
			try {
				shsInstance.runOnUiThread(new Runnable() {
					public void run() {
						staticAdViewGroup.removeView(staticAdLayout);

					}
				});
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void adNetworkWasClicked(String adNetwork) {
		// Keeps the network name and passes it to native code through BannerClicked.
		this.clickedAdNetwork = adNetwork;
		BannerClicked(clickedAdNetwork);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void attemptingToLoad(String adNetwork) {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void didLoad(String adNetwork, boolean isInterstitial) {
		// Both flags get the same value; checkInterstitialAdState reads only the static one.
		interstitialAdShown = isInterstitial;
		interstitialAdPresented = isInterstitial;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void didPrecacheAd(String adNetwork) {
		mAdPrecached = true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCollapse() {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onExpand(boolean needsAuxiliaryView) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onShow() {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onHide() {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void viewDidChangeSize(AdSize oldSize, AdSize newSize) {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void failedToDisplayAds() {
		// Blocks further interstitial requests and asks for a precache; didPrecacheAd allows them
		// again once it succeeds.
		mAdPrecached = false;
		if (mInterstitialView != null)
			mInterstitialView.precacheAd();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void failedToLoad(String adNetwork) {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void finishRequestToServer() {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void requestThrottled(int timeToWaitMS) {
		// Retries the precache on the main thread after the delay the library reports, in
		// milliseconds.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mInterstitialView != null)
					mInterstitialView.precacheAd();
			}
		}, timeToWaitMS);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void startRequestToServer() {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void adNetworkDismissFullScreen(String adNetwork) {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void adNetworkPresentFullScreen(String adNetwork) {

	}
	
	// True when the mobile network is connected or Wi-Fi is connected or connecting.
	public static boolean isWifiConnected(){

		// Needs shsInstance set, and runs on whichever thread calls it.
		ConnectivityManager conMgr = (ConnectivityManager) shsInstance.getSystemService(Context.CONNECTIVITY_SERVICE);

		// A device without a radio has no info for it. Any state not matched below, such as
		// SUSPENDED, ends in false.
		NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// For example mobile DISCONNECTED with Wi-Fi CONNECTING returns true, because this test is
		// checked before the disconnected one.
		if ( mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED
				|| 
				wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED ||
				wifi != null && wifi.getState() == NetworkInfo.State.CONNECTING )	
			return true;      
		else if ( 
				mobile != null && mobile.getState() == NetworkInfo.State.DISCONNECTED 
				||
				wifi != null && wifi.getState() == NetworkInfo.State.DISCONNECTED )
			return false;

		return false;

	}
	/**
	 * Integer form of isWifiConnected: 1 for true, 0 for false.
	 */
	public static int shsIsWifiOn(){
		if (isWifiConnected())
			return 1;
		else return 0;
	}
	
	/**
	 * Returns 1 only while the most recent didLoad was for an interstitial, and 0 before any load.
	 */
	public static int checkInterstitialAdState() {
		if (interstitialAdShown) {
			return 1;
		} else
			return 0;
	}	
	
	
}
