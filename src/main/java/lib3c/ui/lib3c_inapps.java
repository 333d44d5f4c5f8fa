/*
 * Product IDs for in-app purchases. Only two IDs are defined, one for ad removal and one for
 * advanced theming; every other feature getter returns null, and the subscription model is turned
 * off.
 */
package lib3c.ui;

import androidx.annotation.Nullable;

import app.core.ProductIds;

public class lib3c_inapps implements ProductIds {
    /**
     * These two constants are the only product IDs; each is returned by its own getter and listed
     * again in getAllIDs.
     */
    private final static String IA_REMOVE_ADS = "remove_ads_id";
    private final static String IA_ADV_THEMING = "advanced_theming";

    @Override
    public boolean isSubscribeModel() {
        return false;
    }

    @Nullable
    @Override
    public String getManageTabsID() {
        return null;
    }

    @Nullable
    @Override
    public String getBuildPresetsID() {
        return null;
    }

    @Override
    public String getAdsRemovalID() {
        return IA_REMOVE_ADS;
    }

    @Override
    public String getAdvancedThemeID() {
        return IA_ADV_THEMING;
    }

    @Nullable
    @Override
    public String getProID() {
        return null;
    }

    public String getMultiSDLinksID() {
        return null;
    }

    public String getTrim() {
        return null;
    }

    public String getWidgetsID() {
        return null;
    }

    public String getRateID() {
        return null;
    }

    public String getFileMultiSelectID() {
        return null;
    }

    public String getAutoKillID() {
        return null;
    }

    public String getAutoMarkers() {
        return null;
    }

    public String getMultiProfiles() {
        return null;
    }

    public String getChargerConfig() {
        return null;
    }

    public String getSortApps() {
        return null;
    }

    public String getBoost() {
        return null;
    }

    public String getMultiOverlays() {
        return null;
    }

    public String getAppsInstall() {
        return null;
    }

    public String getCleanSystem() {
        return null;
    }

    public String getMultiNotifs() {
        return null;
    }

    public String getMultiBackups() {
        return null;
    }

    public String getSecondaryBackupID() {
        return null;
    }

    public String getFullRecordingID() {
        return null;
    }

    public String getPercentMV() {
        return null;
    }

    public String getMultiWatches() {
        return null;
    }

    public String getMultiLimits() {
        return null;
    }

    public String getMultiSchedules() {
        return null;
    }

    public String getMultiApps() {
        return null;
    }

    public String getMultiBatteries() {
        return null;
    }

    @Override
    public int[] subscriptionContent() {
        // A new zero-length array is returned on each call, so callers get an empty array rather
        // than null.
        return new int[0];
    }

    @Override
    public int[] subscriptionContentExtra() {
        return new int[0];
    }

    @Override
    public String[] getAllIDs() {
        return new String[]{IA_REMOVE_ADS, IA_ADV_THEMING};
    }
}
