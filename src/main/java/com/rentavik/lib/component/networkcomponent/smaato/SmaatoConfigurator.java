package com.rentavik.lib.component.networkcomponent.smaato;

import com.rentavik.lib.component.networkcomponent.AbstractNetworkConfigurator;
import com.rentavik.lib.util.LoggerExt;
import com.rentavik.lib.util.Utils;
import com.smaato.SOMA.SOMABanner;

import java.util.Date;
import java.util.Map;

/**
 * Configures {@link SOMABanner} object.
 */
class SmaatoConfigurator extends AbstractNetworkConfigurator<SOMABanner> {
    /** The logger. */
    private static final LoggerExt LOG = LoggerExt.getInstance();
    /**
     * Publisher ID.
     */
    private String mPubId;
    /**
     * Ad space ID.
     */
    private String mAdSpaceId;
    /**
     * User age.
     */
    private Integer mAge;
    /**
     * User Gender.
     */
    private String mGender;
    /**
     * Keywords for search.
     */
    private String mKeywords;
    /**
     * Additional keywords for user search based on his query.
     */
    private String mQuerySearch;
    /**
     * <p>
     * Specifies whether the banner animation is on.
     * </p>
     * <p>
     * If null, falls back to default behavior specified by SOMABanner.
     * </p>
     */
    private Boolean mIsAnimationEnabled;
    /** Instance of lifecycle listener. */
    private SmaatoLifecycleAdaptor mSmaatoLifecycleAdaptor;

    /** Tag for the log messages. */
    private String mTag = "SmaatoConfigurator";

    @Override
    public void initConfigurator(Map<String, ?> paramsFromServer) throws IllegalArgumentException {
        // get client targeting params and apply them
        Map<String, String> clientTargetingParams = (Map<String, String>) paramsFromServer
                .get("clientTargetingParams");
        // Client targeting is applied first. Server "age", "gender" and "keywords" override it
        // only when present.
        if (clientTargetingParams != null && clientTargetingParams.size() > 0) {
            applyClientTargetingParamsToNetwork(clientTargetingParams);
        }
        mPubId = (String) paramsFromServer.get("pubID");
        Utils.checkNotNull(mPubId, "pubID can not be null");
        LOG.logInfo(mTag, "pubID for mSmaato: {0}", mPubId);

        mAdSpaceId = (String) paramsFromServer.get("adSpaceID");
        LOG.logInfo(mTag, "adSpaceId for mSmaato: {0}", mAdSpaceId);

        Integer age = Utils.getIntValue((String) paramsFromServer.get("age"), null);
        // When no age is parsed, the previous age is kept, whether it came from client targeting
        // or an earlier call.
        mAge = age != null ? age : this.mAge;

        String gender = (String) paramsFromServer.get("gender");
        mGender = gender != null ? gender : this.mGender;

        String keywords = (String) paramsFromServer.get("keywords");
        mKeywords = keywords != null ? keywords : this.mKeywords;

        // Unlike keywords, the query search is reset to null when the server omits it.
        mQuerySearch = (String) paramsFromServer.get("querySearch");

        String animationEnabled = (String) paramsFromServer.get("isAnimationEnabled");
        // Any value other than "true", ignoring case, parses to false. Null leaves the banner's
        // current animation setting alone.
        mIsAnimationEnabled = animationEnabled != null ? Boolean.parseBoolean(animationEnabled) : null;
    }

    /**
     * Applies client targeting params (date of birth, gender, keywords).
     */
    private void applyClientTargetingParamsToNetwork(Map<String, String> clientTargetingParams) {
        // get dd/MM/yyyy from string and set age
        Date date = Utils.getDateFromString(clientTargetingParams.get("dateOfBitrh"), "dd/MM/yyyy");
        // When getAge throws IllegalArgumentException, mAge keeps its previous value.
        try {
            mAge = getAge(date);
        } catch (IllegalArgumentException e) {
            // do not set age
        }
        // set gender if possible
        String gender = clientTargetingParams.get("gender");
        // Only "male" or "female" is accepted, in any case, and it is stored as given. Any other
        // value keeps the previous gender.
        if ("male".equalsIgnoreCase(gender) || "female".equalsIgnoreCase(gender)) {
            mGender = gender;
        }
        // set keywords to search by
        mKeywords = clientTargetingParams.get("keyWords");
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.rentavik.lib.component.networkcomponent.AbstractNetworkConfigurator#configure(java.lang.Object)
     */
    @Override
    public void configure(SOMABanner aSmaato) {
        aSmaato.setPubID(mPubId);
        aSmaato.setAdID(mAdSpaceId);
        // Null fields are skipped, so the banner keeps its own settings for them.
        if (mAge != null) {
            aSmaato.setAge(mAge);
        }
        if (mGender != null) {
            aSmaato.setGender(mGender);
        }
        if (mKeywords != null) {
            aSmaato.setKeywordSearch(mKeywords);
        }
        if (mQuerySearch != null) {
            aSmaato.setQuerySearch(mQuerySearch);
        }
        if (mIsAnimationEnabled != null) {
            aSmaato.setAnimationOn(mIsAnimationEnabled);
        }
        // A listener is attached only if one was set before this call.
        if (mSmaatoLifecycleAdaptor != null) {
            aSmaato.setListener(mSmaatoLifecycleAdaptor);
        }
    }

    /**
     * @param smaatoLifecycleAdaptor the smaatoLifecycleAdaptor to set
     */
    void setSmaatoLifecycleAdaptor(SmaatoLifecycleAdaptor smaatoLifecycleAdaptor) {
        this.mSmaatoLifecycleAdaptor = smaatoLifecycleAdaptor;
    }

    /**
     * @return the smaatoLifecycleAdaptor
     */
    SmaatoLifecycleAdaptor getSmaatoLifecycleAdaptor() {
        return mSmaatoLifecycleAdaptor;
    }
}
