package app.core;

import core.AppUtils;

/**
 * Process state of the ads library, and the tabs the user hid.
 */
public final class ConsentState {
    // set once MobileAds finished its initialisation
    public static boolean adsInitialized = false;
    // set while MobileAds initialises
    public static boolean adsInitializing = false;

    /**
     * @return the ids of the hidden ROM tabs, stored '|'-joined; empty when none is hidden
     */
    public static String[] getHiddenRomTabs() {
        String hidden = AppUtils.getPrefs().getString("ui.hidden.tabs.rom", "");
        // The empty string is caught here because split would turn it into one empty id.
        if (hidden == null || hidden.length() == 0) return new String[0];
        // '|' is a regex metacharacter, hence the escape; "a|b" gives {"a", "b"}.
        return hidden.split("\\|");
    }
}
