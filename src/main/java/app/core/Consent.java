package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdSize;

import lib3c.ads.AdsEnabler;

/**
 * The user's answer on ads (kept in the default preferences) and the start of the ads: consent
 * first, then the ads SDK, unless the ads removal was bought.
 */
public final class Consent {
    public static final String PREFS_KEY = "ads_consent";
    /**
     * The stored value defaults to this until setConsent runs, so hasConsent stays false until the
     * user answers.
     */
    public static final int UNKNOWN = -1;
    public static final int NON_PERSONALIZED = 0;
    public static final int PERSONALIZED = 1;

    public static int getConsent(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(PREFS_KEY, UNKNOWN);
    }

    public static void setConsent(Context context, boolean personalized) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(PREFS_KEY, personalized ? PERSONALIZED : NON_PERSONALIZED);
        editor.apply();
    }

    public static boolean hasConsent(Context context) {
        return getConsent(context) != UNKNOWN;
    }

    public static boolean isNonPersonalized(Context context) {
        return getConsent(context) == NON_PERSONALIZED;
    }

    /**
     * True for personalised ads, false for non-personalised ones, null while the user has not
     * answered.
     */
    public static Boolean checkConsent(Context context) {
        int consent = getConsent(context);
        return consent == UNKNOWN ? null : Boolean.valueOf(consent == PERSONALIZED);
    }

    public static boolean adsRemoved(Context context) {
        // Reads the purchases; startAds calls this only after ProLicense is initialized.
        return ProLicense.isFeatureEnabled(context, ProLicense.getProductIds().getAdsRemovalID(), true);
    }

    /**
     * Shows the ads of an activity of the app (a BaseActivity with R.id.layoutMain). Bought ads
     * removal takes the banner away; otherwise consent is gathered once, then
     * BaseActivity.onConsentGathered starts the ads (initAds).
     */
    public static void startAds(final Activity activity) {
        // A finishing activity gets no ads and no dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!ProLicense.initialized) {
            // the purchases are read first: a bought ads removal must be known before any ad shows
            ProLicense.refreshLicense(activity, new BooleanCallback() {
                @Override
                public void onResult(boolean ok) {
                    // The retry happens only on success; if the licence read fails, this call
                    // shows no ads.
                    if (ok && ProLicense.initialized) {
                        startAds(activity);
                    }
                }
            });
            return;
        }
        if (adsRemoved(activity)) {
            AdsEnabler.removeAdView(activity);
            AdsEnabler.clearInterstitial();
            return;
        }
        // With the SDK already running, only the views are needed and no new consent check.
        if (ConsentState.adsInitialized) {
            AdsEnabler.showAdView(activity, AdSize.SMART_BANNER);
            AdsEnabler.showInterstitial(activity);
            return;
        }
        // Prevents a second consent check or SDK start while one is running or the dialog is up.
        if (ConsentState.adsInitializing || AdsPreferences.consentCheckPending || ConsentDialog.showing != null) {
            return;
        }
        // Set before the check starts, so a call arriving meanwhile stops at the guard above.
        AdsPreferences.consentCheckPending = true;
        // The application context outlives this activity.
        new ActivityStateCallback(new AdsConsentListener(activity.getApplicationContext(), (BaseActivity) activity), activity).refreshState();
    }

    /**
     * Consent known: initialises the ads SDK once, AdInitListener then shows the banner and the
     * interstitial.
     */
    public static void initAds(Activity activity) {
        // Checked again because the activity may have closed, or the removal been bought, while
        // consent was asked.
        if (activity.isFinishing() || adsRemoved(activity)) {
            return;
        }
        if (ConsentState.adsInitialized) {
            AdsEnabler.showAdView(activity, AdSize.SMART_BANNER);
            AdsEnabler.showInterstitial(activity);
            return;
        }
        if (ConsentState.adsInitializing) {
            return;
        }
        // Set before the job starts, so repeated calls return at the check above while it runs.
        ConsentState.adsInitializing = true;
        new BackgroundJob(activity, 1).execute();
    }
}
