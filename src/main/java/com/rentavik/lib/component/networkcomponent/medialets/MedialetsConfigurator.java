/*
 * Reads Medialets banner settings from a server parameter map into fields and later copies them
 * onto a BannerAdView. The constructor starts binding to AdManagerService. Each initConfigurator
 * call checks for appId and a live service connection, and configure applies the stored slot name,
 * keywords, blocked keywords and size. A missing or zero width or height falls back to the slot
 * size from the layout resolver, when one is set.
 */
package com.rentavik.lib.component.networkcomponent.medialets;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.rentavik.lib.component.LayoutParametersResolver;
import com.rentavik.lib.component.networkcomponent.AbstractNetworkConfigurator;
import com.rentavik.lib.util.LoggerExt;
import com.rentavik.lib.util.Utils;
import com.medialets.advertising.AdManagerService;
import com.medialets.advertising.BannerAdView;

import java.util.Map;

/**
 * Configures {@link BannerAdView} object.
 */
class MedialetsConfigurator extends AbstractNetworkConfigurator<BannerAdView> {
    /** The logger. */
    private static final LoggerExt LOG = LoggerExt.getInstance();
    /** The tag for logging. */
    private static String sTag;
    /** The adaptor param name. */
    private static final String APP_ID_KEY = "appId";
    private static final String WIDTH_KEY = "width";
    private static final String HEIGHT_KEY = "heigth";
    /** Fields of SDK. */
    private String mApplicationId;
    private String mSlotName;
    private String mSlotKeywords;
    private String mBlockedKeywords;
    private Integer mHeight, mWidth;
    private Context mContext;
    private MedialetsAdaptor.MidialetsServiceConnection mConnection;
    private LayoutParametersResolver mLayoutParametersResolver;
    /**
     * Set only after bindService returns true, so a failed bind is attempted again on the next
     * initConfigurator call.
     */
    private boolean mConnected;
    /**
     * Constructs MedialetsConfigurator with tag.
     * @param tag The tag for logging.
     */
    MedialetsConfigurator(String tag, Context context) {
        // The connection must exist before binding, because bindService receives it as the
        // callback target.
        mConnection = new MedialetsAdaptor.MidialetsServiceConnection(tag);
        mContext = context;
        sTag = "MedialetsConfigurator";
        bindToMedialetsService();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.rentavik.lib.component.networkcomponent.AbstractNetworkConfigurator#initConfigurator(java.util.Map)
     */
    @Override
    public void initConfigurator(Map<String, ?> paramsFromServer) throws IllegalArgumentException {
        // get client targeting params and apply them
        Map<String, String> clientTargetingParams = (Map<String, String>) paramsFromServer
                .get("clientTargetingParams");
        if (clientTargetingParams != null && clientTargetingParams.size() > 0) {
            applyClientTargetingParamsToNetwork(clientTargetingParams);
        }
        mApplicationId = (String) paramsFromServer.get(APP_ID_KEY);
        Utils.checkNotNull(mApplicationId, "appId can not be null");
        mBlockedKeywords = (String) paramsFromServer.get("blockedKeywords");
        mSlotName = (String) paramsFromServer.get("slotName");
        String slotKeywords = (String) paramsFromServer.get("slotKeywords");
        // A server slotKeywords value overrides keywords from client targeting, else the earlier
        // value stays. For example, client keyWords "a" with no slotKeywords keeps "a", while
        // slotKeywords "b" gives "b".
        mSlotKeywords = slotKeywords != null ? slotKeywords : mSlotKeywords;
        mWidth = Utils.getIntValue((String) paramsFromServer.get(WIDTH_KEY), 0);
        mHeight = Utils.getIntValue((String) paramsFromServer.get(HEIGHT_KEY), 0);
        // The resolver must be set through setLayoutParametersResolver before this call, or a zero
        // width or height is left at zero.
        if (mLayoutParametersResolver != null) {
            ViewGroup.LayoutParams layoutParams = mLayoutParametersResolver.resolveParameters();
            if (mWidth == 0) {
                LOG.logInfo(sTag, "No 'width' in params. Using slot size by default.");
                // The resolved value may be an Android sentinel such as MATCH_PARENT (-1) rather
                // than pixels, and it is passed on unchanged.
                mWidth = layoutParams.width;
            }
            if (mHeight == 0) {
                LOG.logInfo(sTag, "No 'height' in params. Using slot size by default.");
                mHeight = layoutParams.height;
            }
        }
        // All fields above are already assigned when this check fails. The bind is retried
        // (skipped if already bound) and the call throws, so the caller must call initConfigurator
        // again later.
        if (mConnection.getService() == null) {
            bindToMedialetsService();
            throw new IllegalArgumentException("Not connected to Medialets service yet. Try later.");
        } 
    }
    /*
     * Applies client targeting keywords as slot keywords.
     */
    private void applyClientTargetingParamsToNetwork(Map<String, String> clientTargetingParams) {
        // Any other client targeting entries are ignored here. A missing "keyWords" entry sets
        // slot keywords to null unless the server supplies slotKeywords.
        mSlotKeywords = clientTargetingParams.get("keyWords");
    }
    /*
     * (non-Javadoc)
     * 
     * @see com.rentavik.lib.component.networkcomponent.AbstractNetworkConfigurator#configure(java.lang.Object)
     */
    @Override
    public void configure(BannerAdView objConfigure) {
        // Copies the values from the last initConfigurator call as they are, including nulls for
        // absent optional keys.
        objConfigure.setSlotName(mSlotName);
        objConfigure.setSlotKeywords(mSlotKeywords);
        objConfigure.setBlockedKeywords(mBlockedKeywords);
        objConfigure.setWidth(mWidth);
        objConfigure.setHeight(mHeight);
    }
    
    /*
     * Try to bind to Medialets AdManagerService.
     */
    private void bindToMedialetsService() {
        if (!mConnected) {
            Intent serviceIntent = new Intent(mContext, AdManagerService.class);
            // BIND_AUTO_CREATE creates the service if it is not running. A false return means the
            // system could not find or bind it.
            boolean success = mContext.bindService(serviceIntent, mConnection,
                    Context.BIND_AUTO_CREATE);
            if (!success) {
                LOG.logError(sTag, "Could not bind to AdManager service!");
            } else {
                mConnected = true;
            }
        }
    }

    /**
     * @param layoutParametersResolver the layoutParametersResolver to set
     */
    void setLayoutParametersResolver(LayoutParametersResolver layoutParametersResolver) {
        mLayoutParametersResolver = layoutParametersResolver;
    }
    /**
     * @return the connection
     */
    MedialetsAdaptor.MidialetsServiceConnection getConnection() {
        return mConnection;
    }
    /**
     * @param connection the connection to set
     */
    void setConnection(MedialetsAdaptor.MidialetsServiceConnection connection) {
        // Replacing the connection does not bind it. If mConnected is already true,
        // bindToMedialetsService skips binding the new one.
        mConnection = connection;
    }
    /**
     * @return the applicationId
     */
    String getApplicationId() {
        return mApplicationId;
    }
}
