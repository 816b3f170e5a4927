package com.rentavik.lib.ui;

/**
 * Hears what a {@link RentavikView} does with its requests and ads.
 */
public interface IRentavikAdListener {
    /** The ad of {@code adNetwork} was tapped. */
    void adNetworkWasClicked(String adNetwork);

    /** The view starts loading an ad of {@code adNetwork}. */
    void attemptingToLoad(String adNetwork);

    /** The ad of {@code adNetwork} has loaded and shows. */
    void didLoad(String adNetwork, boolean isInterstitial);

    /** The ad of {@code adNetwork} has loaded and waits for the next request. */
    void didPrecacheAd(String adNetwork);

    void onCollapse();

    void onExpand(boolean needsAuxiliaryView);

    void onShow();

    void onHide();

    /** The view has taken a new size. */
    void viewDidChangeSize(AdSize oldSize, AdSize newSize);

    /** The request ended with no ad to show. */
    void failedToDisplayAds();

    /** {@code adNetwork} could not give an ad. */
    void failedToLoad(String adNetwork);

    /** The ad server has answered, or could not be reached. */
    void finishRequestToServer();

    /** The ad server asks to wait {@code timeToWaitMS} before the next request. */
    void requestThrottled(int timeToWaitMS);

    /** The view asks the ad server for an ad. */
    void startRequestToServer();

    void adNetworkDismissFullScreen(String adNetwork);

    void adNetworkPresentFullScreen(String adNetwork);
}
