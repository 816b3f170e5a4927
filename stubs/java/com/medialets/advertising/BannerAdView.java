package com.medialets.advertising;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the Medialets SDK's banner view. It holds its slot, keywords and size and, where the
 * SDK would fetch an ad for the slot, answers from them: with a slot name it has an ad, shown as a
 * plain coloured area of its width and height; without, it fails. The answer reaches its listener on
 * the main thread, as the SDK's does.
 */
public class BannerAdView extends View {
	/** Hears whether the banner has an ad. */
	public interface BannerAdListener {
		void onAdLoaded(BannerAdView view);

		void onAdFailed(BannerAdView view);
	}

	String slotName;
	String slotKeywords;
	String blockedKeywords;
	int width;
	int height;
	private BannerAdListener listener;

	public BannerAdView(Context context) {
		super(context);
	}

	public void setSlotName(String slotName) {
		this.slotName = slotName;
	}

	public void setSlotKeywords(String slotKeywords) {
		this.slotKeywords = slotKeywords;
	}

	public void setBlockedKeywords(String blockedKeywords) {
		this.blockedKeywords = blockedKeywords;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setBannerAdListener(BannerAdListener listener) {
		this.listener = listener;
	}

	/** Asks for an ad for the slot. */
	public void loadAd() {
		final boolean loaded = slotName != null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (loaded) {
					setBackgroundColor(Color.DKGRAY);
				}
				if (listener != null) {
					if (loaded) {
						listener.onAdLoaded(BannerAdView.this);
					} else {
						listener.onAdFailed(BannerAdView.this);
					}
				}
			}
		});
	}

	/** The banner takes its own width and height where they are set. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(width > 0 ? width : getDefaultSize(0, widthMeasureSpec),
				height > 0 ? height : getDefaultSize(0, heightMeasureSpec));
	}
}
