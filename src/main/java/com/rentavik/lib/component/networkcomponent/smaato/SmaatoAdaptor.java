package com.rentavik.lib.component.networkcomponent.smaato;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.rentavik.lib.component.AbstractAdaptor;
import com.rentavik.lib.component.IRentavikAdaptor;
import com.rentavik.lib.component.networkcomponent.ClickAwareWrapper;
import com.smaato.SOMA.SOMABanner;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Adaptor for Smaato SDK. Uses {@link SmaatoConfigurator} to init and
 * configure {@link SOMABanner} object.
 */
final class SmaatoAdaptor extends AbstractAdaptor {

    /** Name of the network. */
    private static final String NETWORK_NAME = "smaato";

    private SOMABanner mSmaato;

    /** Knows all about initialization and configuration of the Smaato banner object. */
    private final SmaatoConfigurator mConfigurator;

    /**
     * Default constructor.
     * 
     * @param tag - tag
     */
    SmaatoAdaptor(Context context, String tag) {
        super(context, tag);
        // Replaces the base tag so log lines from this adaptor carry the network name.
        mTag = tag + " SmaatoAdaptor";
        mConfigurator = new SmaatoConfigurator();
    }

    @Override
    protected void checkParameters(Map<String, ?> paramsFromServer) throws IllegalArgumentException {
        // Validation is delegated to the configurator, which rejects params without "pubID".
        mConfigurator.initConfigurator(paramsFromServer);
    }

    /**
     * Create and initialize banner.
     * 
     * @return created and initialized Smaato banner object.
     */
    private SOMABanner createComponent() {
        Context context = getContext();
        mSmaato = new SOMABanner(context);
        mSmaato.setAutoRefresh(false);
        mSmaato.setFontColor(Color.RED);
        // These are defaults only. configure() runs after createComponent, so the server value
        // "isAnimationEnabled" can still switch animation back on.
        mSmaato.setAnimationOn(false);
        mSmaato.setHideWhenError(true);
        return mSmaato;
    }

    @Override
    public void destroy() {
        super.destroy();

        // Drops the banner reference after the base class has done its cleanup.
        mSmaato = null;
    }

    /**
     * Method wraps view {@code view} by a click-aware wrapper.
     * 
     * @param view - view to wrap
     * @return wrapped view
     */
    private ViewGroup wrap(View view) {
        ViewGroup.LayoutParams layoutParams = getLayoutParamsResolver().resolveParameters();
        ViewGroup adaptorView = new ClickAwareWrapper(getContext(), getAdaptorListener(), getViewId(),
                NETWORK_NAME);
        // The same params object sizes both the banner and the wrapper, so the banner fills its
        // wrapper.
        adaptorView.addView(view, layoutParams);
        adaptorView.setLayoutParams(layoutParams);
        return adaptorView;
    }

    /*
     * (non-Javadoc)
     * @see com.rentavik.lib.component.AbstractAdaptor#getAdType()
     */
    @Override
    public IRentavikAdaptor.RentavikAdType getAdType() {
        return IRentavikAdaptor.RentavikAdType.BANNER_AD_TYPE;
    }

    /*
     * (non-Javadoc)
     * @see com.rentavik.lib.component.IRentavikAdaptor#getNetworkName()
     */
    @Override
    public String getNetworkName() {
        return NETWORK_NAME;
    }

    /*
     * (non-Javadoc)
     * @see com.rentavik.lib.component.AbstractAdaptor#getNewAd()
     */
    @Override
    public View getNewAd() {
        SOMABanner view = createComponent();
        SmaatoLifecycleAdaptor lifecycleAdaptor = new SmaatoLifecycleAdaptor(new SmaatoListener(this),
                getViewId());
        // This must come before configure(), which attaches a listener only when a lifecycle
        // adaptor is already set.
        mConfigurator.setSmaatoLifecycleAdaptor(lifecycleAdaptor);
        mConfigurator.configure(view);
        setBannerLifecycle(lifecycleAdaptor);
        // The fetch starts only after configuration, so the request carries the pub and ad IDs.
        // The result arrives through SmaatoListener.
        view.fetchDrawableOnThread();
        return wrap(view);
    }

    /*
     * (non-Javadoc)
     * @see com.rentavik.lib.component.AbstractAdaptor#precacheAd()
     */
    @Override
    public View precacheAd() {
        // Precaching builds a new banner and starts its fetch, just as getNewAd does.
        return getNewAd();
    }

    /*
     * (non-Javadoc)
     * @see com.rentavik.lib.component.AbstractAdaptor#supports(java.lang.String)
     */
    @Override
    public boolean supports(String permission) {
        return true;
    }

    /**
     * Smaato listener implementation.
     */
    static class SmaatoListener implements SOMABanner.AdListener {
        /**
         * A weak reference keeps the SDK from holding the adaptor alive through its listener.
         * Callbacks that arrive after the adaptor is collected are dropped.
         */
        private final WeakReference<SmaatoAdaptor> mBanner;

        /**
         * Default constructor.
         * 
         * @param banner to set in weak reference.
         */
        SmaatoListener(SmaatoAdaptor banner) {
            mBanner = new WeakReference<SmaatoAdaptor>(banner);
        }

        @Override
        public void onReceiveAd(SOMABanner nsi) {
            SmaatoAdaptor banner = mBanner.get();
            if (banner != null) {
                LOG.logInfo(banner.mTag, "Smaato banner recieved...");
                banner.getAdaptorListener().didLoad(NETWORK_NAME, false);
            }
        }

        @Override
        public void onFailedToReceiveAd(SOMABanner nsi) {
            SmaatoAdaptor banner = mBanner.get();
            if (banner != null) {
                LOG.logInfo(banner.mTag, "Failed to recieve mSmaato... Restarting...");
                banner.getAdaptorListener().failedToLoad(NETWORK_NAME, false, "");
            }
        }
    }
}
