/*
 * Makes full-screen image ads from one server param. checkParameters turns the "image" value into
 * an address resolved against the ad server, and each getNewAd uses the address set last. getNewAd
 * returns a ClickAwareWrapper with an empty ImageView at once, while a background thread downloads
 * and decodes the image. The result comes back on the main thread, where the bitmap is set and the
 * adaptor listener is told whether the ad loaded or failed.
 */
package com.rentavik.lib.component.networkcomponent.rentavik;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentavik.lib.component.AbstractAdaptor;
import com.rentavik.lib.component.IRentavikAdaptor;
import com.rentavik.lib.component.networkcomponent.ClickAwareWrapper;
import com.rentavik.lib.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * Adaptor for Rentavik's own ads: an image from the ad server, shown full screen in
 * {@link RentavikFullscreenActivity}.
 */
final class RentavikAdaptor extends AbstractAdaptor {

    /** Name of the network. */
    private static final String NETWORK_NAME = "rentavik";

    /** Address of the image of the next ads. */
    private URL mImageUrl;

    RentavikAdaptor(Context context, String tag) {
        super(context, tag);
        mTag = tag + " RentavikAdaptor";
    }

    @Override
    protected void checkParameters(Map<String, ?> paramsFromServer) throws IllegalArgumentException {
        String image = (String) paramsFromServer.get("image");
        Utils.checkNotNull(image, "image can not be null");
        try {
            // An address without a host is on the ad server.
            mImageUrl = new URL(new URL(Utils.getAdServerUrl(getContext())), image);
        } catch (MalformedURLException e) {
            // The bad address is rethrown as IllegalArgumentException, the one exception
            // setParameters declares for params this network cannot use.
            throw new IllegalArgumentException("Bad image address: " + image, e);
        }
    }

    /**
     * The image is fetched on a thread of its own; the ad has loaded once it shows.
     */
    @Override
    public View getNewAd() {
        final ImageView image = new ImageView(getContext());
        // Copied so this ad keeps the address it was made with, even if new params arrive before
        // its thread reads it.
        final URL imageUrl = mImageUrl;
        // Tied to the main looper, so the bitmap is set and the listener is called on the UI
        // thread, whichever thread called getNewAd.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = imageUrl.openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    LOG.logError(mTag, "Could not fetch {0}: {1}", imageUrl, e);
                }
                final Bitmap loaded = bitmap;
                handler.post(new Runnable() {
                    public void run() {
                        // A null bitmap means either the fetch failed or the bytes could not be
                        // decoded; both end in failedToLoad.
                        if (loaded != null) {
                            image.setImageBitmap(loaded);
                            // true for isInterstitial, because these ads are shown full screen.
                            getAdaptorListener().didLoad(NETWORK_NAME, true);
                        } else {
                            getAdaptorListener().failedToLoad(NETWORK_NAME, true, "No image at " + imageUrl);
                        }
                    }
                });
            }
        }.start();
        // Returned before the image arrives, so the wrapper is shown empty until the post sets the
        // bitmap.
        ViewGroup adaptorView = new ClickAwareWrapper(getContext(), getAdaptorListener(), getViewId(),
                NETWORK_NAME);
        adaptorView.addView(image);
        return adaptorView;
    }

    @Override
    public IRentavikAdaptor.RentavikAdType getAdType() {
        return IRentavikAdaptor.RentavikAdType.RENTAVIK_IMAGE_AD_TYPE;
    }

    @Override
    public String getNetworkName() {
        return NETWORK_NAME;
    }
}
