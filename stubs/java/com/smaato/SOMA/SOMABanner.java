package com.smaato.SOMA;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the Smaato SDK's banner view. It holds the settings it is given and, where the SDK
 * would fetch an ad from Smaato, answers from them: with a publisher ID and an ad space ID it has an
 * ad, shown as a plain coloured area; without, it fails, and hides itself when told to. The answer
 * reaches its listener on the main thread, as the SDK's does.
 */
public class SOMABanner extends View {
	/** Hears whether the banner has an ad. */
	public interface AdListener {
		void onReceiveAd(SOMABanner banner);

		void onFailedToReceiveAd(SOMABanner banner);
	}

	String pubID;
	String adID;
	int age;
	String gender;
	String keywordSearch;
	String querySearch;
	boolean autoRefresh = true;
	boolean animationOn = true;
	boolean hideWhenError;
	int fontColor;
	private AdListener listener;

	public SOMABanner(Context context) {
		super(context);
	}

	public void setPubID(String pubID) {
		this.pubID = pubID;
	}

	public void setAdID(String adID) {
		this.adID = adID;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setKeywordSearch(String keywordSearch) {
		this.keywordSearch = keywordSearch;
	}

	public void setQuerySearch(String querySearch) {
		this.querySearch = querySearch;
	}

	public void setAutoRefresh(boolean autoRefresh) {
		this.autoRefresh = autoRefresh;
	}

	public void setAnimationOn(boolean animationOn) {
		this.animationOn = animationOn;
	}

	public void setHideWhenError(boolean hideWhenError) {
		this.hideWhenError = hideWhenError;
	}

	public void setFontColor(int fontColor) {
		this.fontColor = fontColor;
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	/** Asks for an ad with the settings held now. */
	public void fetchDrawableOnThread() {
		final boolean received = pubID != null && adID != null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (received) {
					setBackgroundColor(Color.DKGRAY);
				} else if (hideWhenError) {
					setVisibility(GONE);
				}
				if (listener != null) {
					if (received) {
						listener.onReceiveAd(SOMABanner.this);
					} else {
						listener.onFailedToReceiveAd(SOMABanner.this);
					}
				}
			}
		});
	}
}
