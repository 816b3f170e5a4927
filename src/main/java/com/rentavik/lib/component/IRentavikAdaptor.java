package com.rentavik.lib.component;

/**
 * A network adaptor as the library sees it: it makes the ads of one ad network.
 */
public interface IRentavikAdaptor {

    /**
     * How the ads of an adaptor are shown.
     */
    enum RentavikAdType {
        /** Inside the RentavikView. */
        BANNER_AD_TYPE(null),
        /** Full screen, wrapped by the decorator registered for "rentavikImage". */
        RENTAVIK_IMAGE_AD_TYPE("rentavikImage");

        /** Key of the full-screen decorator; null for ads shown inside the view. */
        private final String mKind;

        RentavikAdType(String kind) {
            mKind = kind;
        }

        /**
         * @return the key of the full-screen decorator, or null for ads shown inside the view
         */
        public String getKind() {
            return mKind;
        }
    }

    /**
     * Hears what the ads of an adaptor do.
     */
    interface IAdaptorListener {
        void didLoad(String networkName, boolean isInterstitial);

        void failedToLoad(String networkName, boolean isInterstitial, String reason);

        void adNetworkWasClicked(String networkName);
    }

    /**
     * @return the name of the ad network, as the ad server names it
     */
    String getNetworkName();
}
