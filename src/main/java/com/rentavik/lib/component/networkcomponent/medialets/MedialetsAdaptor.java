package com.rentavik.lib.component.networkcomponent.medialets;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;

import com.medialets.advertising.AdManagerService;
import com.medialets.advertising.BannerAdView;
import com.rentavik.lib.component.AbstractAdaptor;
import com.rentavik.lib.component.IRentavikAdaptor;
import com.rentavik.lib.component.networkcomponent.ClickAwareWrapper;

import java.util.Map;

/**
 * Adaptor for Medialets SDK. Uses {@link MedialetsConfigurator} to bind to the Medialets service
 * and to configure {@link BannerAdView} objects.
 */
final class MedialetsAdaptor extends AbstractAdaptor {

    /** Name of the network. */
    private static final String NETWORK_NAME = "medialets";

    /** Knows all about the service connection and the configuration of the banner. */
    private final MedialetsConfigurator mConfigurator;

    MedialetsAdaptor(Context context, String tag) {
        super(context, tag);
        mTag = tag + " MedialetsAdaptor";
        mConfigurator = new MedialetsConfigurator(mTag, context);
    }

    @Override
    protected void checkParameters(Map<String, ?> paramsFromServer) throws IllegalArgumentException {
        // The slot size stands in for a width or height the server does not give.
        mConfigurator.setLayoutParametersResolver(getLayoutParamsResolver());
        mConfigurator.initConfigurator(paramsFromServer);
    }

    @Override
    public View getNewAd() {
        BannerAdView view = new BannerAdView(getContext());
        mConfigurator.configure(view);
        view.setBannerAdListener(new BannerAdView.BannerAdListener() {
            @Override
            public void onAdLoaded(BannerAdView banner) {
                getAdaptorListener().didLoad(NETWORK_NAME, false);
            }

            @Override
            public void onAdFailed(BannerAdView banner) {
                getAdaptorListener().failedToLoad(NETWORK_NAME, false, "");
            }
        });
        view.loadAd();
        ViewGroup adaptorView = new ClickAwareWrapper(getContext(), getAdaptorListener(), getViewId(),
                NETWORK_NAME);
        adaptorView.addView(view);
        return adaptorView;
    }

    @Override
    public IRentavikAdaptor.RentavikAdType getAdType() {
        return IRentavikAdaptor.RentavikAdType.BANNER_AD_TYPE;
    }

    @Override
    public String getNetworkName() {
        return NETWORK_NAME;
    }

    @Override
    public void destroy() {
        super.destroy();
        try {
            getContext().unbindService(mConfigurator.getConnection());
        } catch (IllegalArgumentException e) {
            // the bind had failed: nothing to unbind
        }
    }

    /**
     * Connection to the Medialets AdManagerService; it holds the service while bound.
     */
    static class MidialetsServiceConnection implements ServiceConnection {
        private final String mTag;
        private AdManagerService mService;

        MidialetsServiceConnection(String tag) {
            mTag = tag;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (binder instanceof AdManagerService.LocalBinder) {
                mService = ((AdManagerService.LocalBinder) binder).getService();
            }
            LOG.logInfo(mTag, "Connected to Medialets service: {0}", mService != null);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        /**
         * @return the service, or null while not connected
         */
        AdManagerService getService() {
            return mService;
        }
    }
}
