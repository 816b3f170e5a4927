package com.rentavik.lib.component;

import android.content.Context;
import android.view.View;

import com.rentavik.lib.util.LoggerExt;

import java.util.Map;

/**
 * Base of the network adaptors. The view that uses an adaptor sets it up, hands it the server's
 * params and takes its ads; the adaptor passes the lifecycle of the showing activity on to the
 * lifecycle of its last ad.
 */
public abstract class AbstractAdaptor implements IRentavikAdaptor {
    /** The logger. */
    protected static final LoggerExt LOG = LoggerExt.getInstance();

    /** Tag for the log messages. */
    protected String mTag;

    private final Context mContext;
    private IAdaptorListener mAdaptorListener;
    private String mViewId;
    private LayoutParametersResolver mLayoutParamsResolver;
    private IBannerLifecycle mBannerLifecycle;

    /**
     * Lifecycle of an ad: the activity showing it comes and goes, and the ad ends.
     */
    public interface IBannerLifecycle {
        void onShowActivity();

        void onHideActivity();

        void destroy();
    }

    protected AbstractAdaptor(Context context, String tag) {
        mContext = context;
        mTag = tag;
    }

    /**
     * Sets where the ads report, the id of the view they are for and the size of their slot.
     */
    public void setUp(IAdaptorListener listener, String viewId, LayoutParametersResolver resolver) {
        mAdaptorListener = listener;
        mViewId = viewId;
        mLayoutParamsResolver = resolver;
    }

    /**
     * Takes the server's params for the next ads.
     *
     * @throws IllegalArgumentException when this network can not use them
     */
    public void setParameters(Map<String, ?> paramsFromServer) throws IllegalArgumentException {
        checkParameters(paramsFromServer);
    }

    protected abstract void checkParameters(Map<String, ?> paramsFromServer) throws IllegalArgumentException;

    public abstract RentavikAdType getAdType();

    /**
     * @return a new ad, loading; it reports to the adaptor listener
     */
    public abstract View getNewAd();

    /**
     * @return a new ad, loading, to show later; by default a new ad as {@link #getNewAd()} makes it
     */
    public View precacheAd() {
        return getNewAd();
    }

    /**
     * @return whether the network works with the permission; by default it does
     */
    public boolean supports(String permission) {
        return true;
    }

    protected Context getContext() {
        return mContext;
    }

    protected IAdaptorListener getAdaptorListener() {
        return mAdaptorListener;
    }

    protected String getViewId() {
        return mViewId;
    }

    protected LayoutParametersResolver getLayoutParamsResolver() {
        return mLayoutParamsResolver;
    }

    /**
     * The lifecycle of the newest ad replaces, and ends, the one before.
     */
    protected void setBannerLifecycle(IBannerLifecycle bannerLifecycle) {
        if (mBannerLifecycle != null) {
            mBannerLifecycle.destroy();
        }
        mBannerLifecycle = bannerLifecycle;
    }

    public void onShowActivity() {
        if (mBannerLifecycle != null) {
            mBannerLifecycle.onShowActivity();
        }
    }

    public void onHideActivity() {
        if (mBannerLifecycle != null) {
            mBannerLifecycle.onHideActivity();
        }
    }

    public void destroy() {
        setBannerLifecycle(null);
    }
}
