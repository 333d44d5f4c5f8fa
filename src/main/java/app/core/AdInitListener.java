/*
 * Completion callback for the mobile ads SDK initialization. It records in ConsentState that
 * initialization has finished, then shows a smart banner and an interstitial in the held activity
 * unless that activity is finishing.
 */
package app.core;

import android.app.Activity;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import lib3c.ads.AdsEnabler;

public final class AdInitListener implements OnInitializationCompleteListener {
    public final Activity activity;

    public AdInitListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        // Both flags are updated before the finishing check, so the finished state is recorded
        // even when no ad is shown.
        ConsentState.adsInitialized = true;
        ConsentState.adsInitializing = false;
        Activity activity = this.activity;
        if (activity.isFinishing()) {
            return;
        }
        AdsEnabler.showAdView(activity, AdSize.SMART_BANNER);
        AdsEnabler.showInterstitial(activity);
    }
}
