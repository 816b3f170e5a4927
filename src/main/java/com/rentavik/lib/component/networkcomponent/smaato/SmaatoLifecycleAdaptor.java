package com.rentavik.lib.component.networkcomponent.smaato;

import com.rentavik.lib.component.AbstractAdaptor;
import com.rentavik.lib.util.LoggerExt;
import com.smaato.SOMA.SOMABanner;

/**
 * Stands between a Smaato banner and its listener, so that no answer of a banner gets through
 * once the banner has ended.
 */
class SmaatoLifecycleAdaptor implements SOMABanner.AdListener, AbstractAdaptor.IBannerLifecycle {
    /** The logger. */
    private static final LoggerExt LOG = LoggerExt.getInstance();
    /** The listener, null once the banner has ended. */
    private SOMABanner.AdListener mListener;
    /** Id of the view the banner is for. */
    private final String mViewId;

    SmaatoLifecycleAdaptor(SOMABanner.AdListener listener, String viewId) {
        mListener = listener;
        mViewId = viewId;
    }

    @Override
    public void onReceiveAd(SOMABanner banner) {
        if (mListener != null) {
            mListener.onReceiveAd(banner);
        }
    }

    @Override
    public void onFailedToReceiveAd(SOMABanner banner) {
        if (mListener != null) {
            mListener.onFailedToReceiveAd(banner);
        }
    }

    @Override
    public void onShowActivity() {
        LOG.logInfo("SmaatoLifecycleAdaptor", "Banner of {0} shown", mViewId);
    }

    @Override
    public void onHideActivity() {
        LOG.logInfo("SmaatoLifecycleAdaptor", "Banner of {0} hidden", mViewId);
    }

    @Override
    public void destroy() {
        mListener = null;
    }
}
