package app.core;

/**
 * Products honoured when owned that are not offered in the product list: the all-features
 * subscriptions.
 */
public final class ExtraFeatures {
    /**
     * These must equal the store's product ids, or an owned subscription is not honoured.
     */
    public static final String[] ids = {"enable_all_weekly", "enable_all_monthly"};
}
