package app.core;

import androidx.fragment.app.FragmentManager;

/**
 * What the app's own activities offer to their helpers: fragments, a pending result listener,
 * refresh and reset of their screen, and the end of the ads consent gathering.
 */
public interface BaseActivity {
    /**
     * Same signature as FragmentActivity's, so the app's activities implement it without extra
     * code.
     */
    FragmentManager getSupportFragmentManager();

    /**
     * The listener gets the result of a permission request or a document picked for this activity.
     */
    void setResultListener(BrowseCallback resultListener);

    void refresh();

    void reset();

    /**
     * Called once the ads consent is known; the screen is refreshed so it can show its ads.
     */
    default void onConsentGathered() {
        // An activity that needs more than a refresh overrides this.
        refresh();
    }
}
