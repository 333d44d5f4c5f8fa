/*
 * Empty ProductIds implementation. The single-ID getters and subscriptionContent return null,
 * getAllIDs and subscriptionContentExtra return empty arrays, and it reports no subscription
 * model.
 */
package app.core;

public final class NullProductIds implements ProductIds {
    @Override
    public final String getAdsRemovalID() {
        return null;
    }

    @Override
    public final String getAdvancedThemeID() {
        return null;
    }

    @Override
    public final String getBuildPresetsID() {
        return null;
    }

    @Override
    public final String getManageTabsID() {
        return null;
    }

    @Override
    public final String getProID() {
        return null;
    }

    @Override
    public final boolean isSubscribeModel() {
        return false;
    }

    @Override
    public final String[] getAllIDs() {
        String[] strArr = new String[0];
        return strArr;
    }

    @Override
    public final int[] subscriptionContent() {
        // Callers get null here but an empty array from subscriptionContentExtra, so the two
        // results need different checks.
        return null;
    }

    @Override
    public final int[] subscriptionContentExtra() {
        return new int[0];
    }
}
