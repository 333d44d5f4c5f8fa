package app.core;

/**
 * Product IDs for in-app purchases. ProLicense.getProductIds returns NullProductIds when
 * lib3c_inapps cannot be created.
 */
public interface ProductIds {
    // get the ads removal product ID
    String getAdsRemovalID();

    // get the build presets product ID
    String getBuildPresetsID();

    // get the manage tabs product ID
    String getManageTabsID();

    // get the advanced theme product ID
    String getAdvancedThemeID();

    // get the pro product ID
    String getProID();

    // check if the app is subscribe only
    boolean isSubscribeModel();

    // subscription contents (if any)
    int[] subscriptionContent();

    // for two levels subscriptions, get the extra subscription contents (if any)
    int[] subscriptionContentExtra();

    // get all available IDs
    String[] getAllIDs();
}
