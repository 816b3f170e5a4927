package com.rentavik.lib.component.networkcomponent;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.rentavik.lib.component.IRentavikAdaptor;
import com.rentavik.lib.util.LoggerExt;

/**
 * Holds a network's ad view and tells the adaptor listener when the ad is tapped; the ad itself
 * still gets the touch.
 */
public class ClickAwareWrapper extends FrameLayout {
    /** The logger. */
    private static final LoggerExt LOG = LoggerExt.getInstance();

    private final IRentavikAdaptor.IAdaptorListener mListener;
    private final String mViewId;
    private final String mNetworkName;

    public ClickAwareWrapper(Context context, IRentavikAdaptor.IAdaptorListener listener, String viewId,
            String networkName) {
        super(context);
        mListener = listener;
        mViewId = viewId;
        mNetworkName = networkName;
    }

    /**
     * A touch that starts on the ad is its click.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            LOG.logInfo("ClickAwareWrapper", "{0} ad clicked in {1}", mNetworkName, mViewId);
            mListener.adNetworkWasClicked(mNetworkName);
        }
        return false;
    }
}
