package com.rentavik.lib.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.rentavik.lib.component.AbstractAdaptor;
import com.rentavik.lib.component.IRentavikAdaptor;
import com.rentavik.lib.component.LayoutParametersResolver;
import com.rentavik.lib.component.networkcomponent.rentavik.RentavikFullscreenActivity;
import com.rentavik.lib.util.LoggerExt;
import com.rentavik.lib.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Shows the ads of one zone of a Rentavik publisher. The view asks the ad server which network
 * serves the zone ({@code <server>/<publisher>/<zone>.json} answers {@code {"network": name,
 * "params": {...}}}, or {@code {"waitMs": ms}} to throttle), makes that network's adaptor and shows
 * its ad: a banner inside this view, a full-screen ad in {@link RentavikFullscreenActivity}.
 */
public class RentavikView extends FrameLayout {
    /** The logger. */
    private static final LoggerExt LOG = LoggerExt.getInstance();
    /** Tag for the log messages. */
    private static final String TAG = "RentavikView";

    private String mPublisherId;
    private String mZoneId;
    private String mRentavikViewId;
    /** Seconds a banner shows before the view asks again; 0 for never. */
    private int mDefaultSessionLife;
    private IRentavikAdListener mListener;

    /** The adaptors made so far, by network; each keeps its network's state between requests. */
    private final Map<String, AbstractAdaptor> mAdaptors = new HashMap<String, AbstractAdaptor>();
    /** The adaptor of the current ad, and the ad; null ad when there is none. */
    private AbstractAdaptor mAdaptor;
    private View mAdView;
    /** Whether the current ad is to show (false while only precached), and whether it has loaded. */
    private boolean mShow;
    private boolean mLoaded;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final LayoutParametersResolver mResolver = new LayoutParametersResolver(this);

    private final Runnable mNextRequest = new Runnable() {
        public void run() {
            sendRequestForAd();
        }
    };

    private final IRentavikAdaptor.IAdaptorListener mAdaptorListener = new IRentavikAdaptor.IAdaptorListener() {
        public void didLoad(String networkName, boolean isInterstitial) {
            if (isCurrent(networkName)) {
                mLoaded = true;
                if (!mShow) {
                    mListener.didPrecacheAd(networkName);
                    return;
                }
                if (isFullscreen()) {
                    showAd();
                }
                mListener.didLoad(networkName, isInterstitial);
            }
        }

        public void failedToLoad(String networkName, boolean isInterstitial, String reason) {
            mListener.failedToLoad(networkName);
            if (isCurrent(networkName)) {
                noAd();
            }
        }

        public void adNetworkWasClicked(String networkName) {
            mListener.adNetworkWasClicked(networkName);
        }
    };

    public RentavikView(Context context) {
        super(context);
    }

    public void setPublisherId(String publisherId) {
        mPublisherId = publisherId;
    }

    public void setZoneId(String zoneId) {
        mZoneId = zoneId;
    }

    public void setRentavikViewId(String rentavikViewId) {
        mRentavikViewId = rentavikViewId;
    }

    public void setDefaultSessionLife(int seconds) {
        mDefaultSessionLife = seconds;
    }

    public void setRentavikAdListener(IRentavikAdListener listener) {
        mListener = listener;
    }

    /**
     * @param level - lowest android.util.Log level the library writes
     */
    public static void setLogLevel(int level) {
        LOG.setLogLevel(level);
    }

    /**
     * Shows the precached ad, or asks the server for one to show.
     */
    public void sendRequestForAd() {
        if (mAdView != null && !mShow) {
            mShow = true;
            showAd();
            if (mLoaded) {
                mListener.didLoad(mAdaptor.getNetworkName(), isFullscreen());
            }
        } else {
            request(true);
        }
    }

    /**
     * Asks the server for an ad that the next {@link #sendRequestForAd()} shows.
     */
    public void precacheAd() {
        request(false);
    }

    public void onShowActivity() {
        if (mAdaptor != null) {
            mAdaptor.onShowActivity();
        }
    }

    public void onHideActivity() {
        if (mAdaptor != null) {
            mAdaptor.onHideActivity();
        }
    }

    public void destroy() {
        mHandler.removeCallbacks(mNextRequest);
        for (AbstractAdaptor adaptor : mAdaptors.values()) {
            adaptor.destroy();
        }
        mAdaptors.clear();
        mAdaptor = null;
        mAdView = null;
        removeAllViews();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mListener.viewDidChangeSize(new AdSize(oldw, oldh), new AdSize(w, h));
    }

    /**
     * Asks the server on a thread of its own and handles the answer on the UI thread.
     */
    private void request(final boolean show) {
        mHandler.removeCallbacks(mNextRequest);
        final String address = Utils.getAdServerUrl(getContext()) + mPublisherId + "/" + mZoneId + ".json";
        LOG.logInfo(TAG, "Asking {0}", address);
        mListener.startRequestToServer();
        new Thread() {
            @Override
            public void run() {
                String answer = null;
                try {
                    answer = read(address);
                } catch (IOException e) {
                    LOG.logError(TAG, "No answer from {0}: {1}", address, e);
                }
                final String result = answer;
                mHandler.post(new Runnable() {
                    public void run() {
                        onAnswer(result, show);
                    }
                });
            }
        }.start();
    }

    private static String read(String address) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(address).openStream()) {
            byte[] buffer = new byte[1024];
            for (int count; (count = in.read(buffer)) > 0;) {
                out.write(buffer, 0, count);
            }
        }
        return out.toString("UTF-8");
    }

    private void onAnswer(String answer, boolean show) {
        mListener.finishRequestToServer();
        mShow = show;
        mAdView = null;
        String networkName = null;
        try {
            // No answer reads as a bad one.
            JSONObject json = new JSONObject(answer != null ? answer : "");
            int waitMs = json.optInt("waitMs");
            if (waitMs > 0) {
                LOG.logInfo(TAG, "Throttled for {0} ms", String.valueOf(waitMs));
                mListener.requestThrottled(waitMs);
                return;
            }
            networkName = json.getString("network");
            AbstractAdaptor adaptor = getAdaptor(networkName);
            adaptor.setParameters(toMap(json.getJSONObject("params")));
            mListener.attemptingToLoad(networkName);
            mAdaptor = adaptor;
            mLoaded = false;
            mAdView = show ? adaptor.getNewAd() : adaptor.precacheAd();
        } catch (JSONException | ReflectiveOperationException e) {
            LOG.logError(TAG, "No ad for zone {0}: {1}", mZoneId, e);
        } catch (IllegalArgumentException e) {
            LOG.logInfo(TAG, "{0} refused the params: {1}", networkName, e.getMessage());
            mListener.failedToLoad(networkName);
        }
        if (mAdView == null) {
            noAd();
        } else if (show) {
            showAd();
        }
    }

    /**
     * @return the network's adaptor, networkcomponent.<name>.<Name>Adaptor, made the first time
     */
    private AbstractAdaptor getAdaptor(String networkName) throws ReflectiveOperationException {
        AbstractAdaptor adaptor = mAdaptors.get(networkName);
        if (adaptor == null) {
            Constructor<?> constructor = Class.forName("com.rentavik.lib.component.networkcomponent."
                    + networkName + "." + Character.toUpperCase(networkName.charAt(0))
                    + networkName.substring(1) + "Adaptor").getDeclaredConstructor(Context.class, String.class);
            // The adaptors are package-private.
            constructor.setAccessible(true);
            adaptor = (AbstractAdaptor) constructor.newInstance(getContext(), TAG);
            mAdaptors.put(networkName, adaptor);
        }
        adaptor.setUp(mAdaptorListener, mRentavikViewId, mResolver);
        return adaptor;
    }

    /**
     * @return the params as the adaptors take them: text, and maps for nested objects
     */
    private static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        for (Iterator<String> keys = json.keys(); keys.hasNext();) {
            String key = keys.next();
            Object value = json.get(key);
            map.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : value.toString());
        }
        return map;
    }

    private boolean isCurrent(String networkName) {
        return mAdView != null && mAdaptor.getNetworkName().equals(networkName);
    }

    private boolean isFullscreen() {
        return mAdaptor.getAdType().getKind() != null;
    }

    /**
     * Shows the current ad: a banner at once, inside this view, for its session; a full-screen ad
     * once it has loaded.
     */
    private void showAd() {
        if (!isFullscreen()) {
            removeAllViews();
            addView(mAdView);
            nextRequestAfterSession();
        } else if (mLoaded) {
            RentavikFullscreenActivity.show(getContext(), mAdView, mAdaptor.getAdType().getKind());
        }
    }

    /**
     * The request or the ad came to nothing.
     */
    private void noAd() {
        mAdView = null;
        if (mShow) {
            mListener.failedToDisplayAds();
            nextRequestAfterSession();
        }
    }

    private void nextRequestAfterSession() {
        mHandler.removeCallbacks(mNextRequest);
        if (mDefaultSessionLife > 0) {
            mHandler.postDelayed(mNextRequest, mDefaultSessionLife * 1000L);
        }
    }
}
