/*
 * Shows and removes ad banners and interstitials for an activity, all through static methods and
 * static fields. showAdView builds a banner inside a wrapper layout with a placeholder image, and
 * removeAdView tears both down again. showInterstitial allows at most one interstitial per hour,
 * using a timestamp kept in the default shared preferences. When the static interstitialAd is set,
 * that cached ad is shown; otherwise a new one is requested. If showing fails, openHelpSettings
 * opens the help settings page instead.
 */
package lib3c.ads;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import core.AdImageClickListener;
import core.InterstitialLoadListener;
import core.AdViewListener;

import ccc71.rm.R;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Date;

import lib3c.ui.lib3c_app_settings;

public class AdsEnabler {
    /**
     * Weak, so holding the last activity passed to showAdView or showInterstitial does not keep
     * that activity alive.
     */
    public static WeakReference activityRef = null;
    public static InterstitialAd interstitialAd = null;
    /**
     * When true, both banner and interstitial requests carry the "npa"="1" extra, which asks AdMob
     * for non-personalized ads.
     */
    public static boolean nonPersonalized = false;
    public static int bannersLoaded = 0;

    public static void clearInterstitial() {
        if (interstitialAd != null) {
            // The callback is detached before the reference is dropped, so the discarded ad no
            // longer calls back into the app.
            interstitialAd.setFullScreenContentCallback(null);
            interstitialAd = null;
        }
    }

    public static void removeAdView(Activity activity) {
        final View frameLayout = activity.findViewById(R.id.frameLayout);
        final View bannerAdView = activity.findViewById(R.id.adView);

        // Acts only when a banner is present; with no banner, any wrapper layout is also left
        // alone.
        if (bannerAdView != null) {
            if (bannerAdView instanceof AdView) {
                // If pause or destroy throws, the error is only logged and the view is still
                // detached below.
                try {
                    ((AdView)bannerAdView).pause();
                    ((AdView)bannerAdView).destroy();
                } catch (Exception ex) {
                    Log.w("3c.ads", "Failed deleting Google AdView", ex);
                }
            }
            ViewGroup parent = (ViewGroup) bannerAdView.getParent();
            if (parent != null)
                parent.removeView(bannerAdView);
            else
                Log.e("3c.ads", "Cannot remove AdView " + bannerAdView + " because it has no parent");

            // The wrapper is detached as well, so the next showAdView rebuilds it together with a
            // fresh placeholder image.
            if (frameLayout != null) {
                parent = (ViewGroup) frameLayout.getParent();
                if (parent != null)
                    parent.removeView(frameLayout);
            }
            System.gc();
        }
    }

    public static void showAdView(final Activity activity, AdSize adsSize) {
        activityRef = new WeakReference(activity);
        final LinearLayout lMain = activity.findViewById(R.id.layoutMain);
        // Without the main layout there is nowhere to attach the banner, so nothing is done.
        if (lMain == null) return;

        // Do not recreate the AdView if already there
        AdView bannerAdView = activity.findViewById(R.id.adView);
        // An existing banner is resumed instead of being rebuilt and reloaded.
        if (bannerAdView != null) {
            bannerAdView.resume();
            return;
        }

        // Screen-size bits at or above XLARGE select the larger placeholder drawable.
        final boolean xlarge = (activity.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;

        bannerAdView = new AdView(activity);

        bannerAdView.setId(R.id.adView);
        bannerAdView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        bannerAdView.setAdUnitId(activity.getString(R.string.text_aid));
        // Width fallback: measured width, then the layout-params width, then the display width. An
        // unmeasured layout with MATCH_PARENT params gives 0 and then -1, so the display width is
        // used.
        int width = lMain.getWidth();
        if ((width <= 0) && (lMain.getLayoutParams() != null)) {
            width = lMain.getLayoutParams().width;
            if (width <= 0) {
                width = activity.getResources().getDisplayMetrics().widthPixels;
            }
        } else if (width <= 0) {
            width = activity.getResources().getDisplayMetrics().widthPixels;
        }

        AdSize finalAdSize = null;
        // The adaptive size is used only when SMART_BANNER is requested. The width is converted to
        // dp first, for example 1080 px at density 2.625 gives 411 dp. If the adaptive size
        // reports a larger width than the pixel width, the requested size is kept.
        if ((width > 0) && adsSize.equals(AdSize.SMART_BANNER)) {

            AdSize adaptiveSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,
                (int)(width / activity.getResources().getDisplayMetrics().density));
            if (adaptiveSize.getWidth() <= width) {
                bannerAdView.setAdSize(adaptiveSize);
                finalAdSize = adaptiveSize;
            } else {
                bannerAdView.setAdSize(adsSize);
            }
        } else {
            bannerAdView.setAdSize(adsSize);
        }

        // check for existing framelayout
        RelativeLayout frameLayout = activity.findViewById(R.id.frameLayout);
        // A surviving wrapper is reused, so the placeholder is created only once per wrapper.
        if (frameLayout == null) {
            frameLayout = new RelativeLayout(activity);
            frameLayout.setId(R.id.frameLayout);

            // Add framelayout image
            ImageView placeholder = new ImageView(activity);
            placeholder.setImageResource(xlarge ? R.drawable.at_ads_large : R.drawable.at_ads);
            placeholder.setOnClickListener(new AdImageClickListener(activity, 0));
            placeholder.setScaleType(ImageView.ScaleType.FIT_CENTER);
            placeholder.setId(R.id.imgAdView);
            try {
                // The placeholder is added before the banner, so the banner is drawn above it. Its
                // four align rules point at the banner id; RelativeLayout resolves them at layout
                // time, so the banner may be added later.
                frameLayout.addView(placeholder);

                // align imgAdView with the banner
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) placeholder
                        .getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.adView);
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.adView);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.adView);
                layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.adView);

            } catch (Exception ex) {
                Log.w("3c.ads", "Failed creating Google AdView", ex);
            }
            lMain.addView(frameLayout,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            // Padding is zeroed so the ad area sits flush with the main layout.
            lMain.setPadding(0, 0, 0, 0);
        }

        // add adView
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The layout size matches whichever ad size was actually set on the view, adaptive or
        // requested.
        if (finalAdSize != null) {
            layoutParams.height = finalAdSize.getHeightInPixels(activity);
            layoutParams.width = finalAdSize.getWidthInPixels(activity);
        } else {
            layoutParams.height = adsSize.getHeightInPixels(activity);
            layoutParams.width = adsSize.getWidthInPixels(activity);
        }
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.frameLayout);
        frameLayout.addView(bannerAdView, layoutParams);
        frameLayout.setPadding(0, 0, 0, 0);
        bannerAdView.setPadding(0, 0, 0, 0);

        final AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        bannerAdView.setAdListener(new AdViewListener(activity, adsSize));

        if (nonPersonalized) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        bannerAdView.loadAd(adRequestBuilder.build());
    }

    public static void saveInterstitialTime(Activity activity, long now) {
        // A null activity makes this a no-op; apply writes the preference asynchronously.
        if (activity != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            if (prefs != null) {
                SharedPreferences.Editor edit = prefs.edit();
                if (edit != null) {
                    edit.putLong("lastInterstitialAds", now);
                    edit.apply();
                }
            }
        }
    }

    public static void showInterstitial(Activity activity) {
        activityRef = new WeakReference(activity);

        long lastTime = 0;
        if (activity != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            if (prefs != null) {
                lastTime = prefs.getLong("lastInterstitialAds", 0);
                // With no stored time, the current time is saved. The first call therefore never
                // passes the one-hour check.
                if (lastTime == 0) {
                    // Set last time
                    lastTime = new Date().getTime();
                    saveInterstitialTime(activity, lastTime);
                }
            }
        }
        final Date now = new Date();
        // 3600000 ms is one hour. With a stored time T, a call at T + 3,600,001 ms passes, while a
        // call at T + 1,000 ms does nothing.
        if (now.getTime() - lastTime > 3600000) {
            if (interstitialAd != null) {
                // The ad is shown only to a live activity; otherwise the cached ad is discarded
                // without being shown.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    try {
                        Log.i("3c.ads", "Showing interstitial!");
                        interstitialAd.show(activity);
                    } catch (Exception ex) {
                        // Even after a failed show, the time is saved and the ad cleared, so the
                        // next attempt waits another hour.
                        openHelpSettings(activity);
                    }
                    saveInterstitialTime(activity, now.getTime());
                    clearInterstitial();
                }
                else {
                    // remove old interstitial cached data
                    Log.i("3c.ads", "Dropping interstitial!");
                    clearInterstitial();
                }
                // Whether shown or dropped, a cached ad ends the call without a new request.
                return;
            }
            final AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            if (nonPersonalized) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            }
            // The time is saved before the load starts, so further calls within the hour issue no
            // duplicate requests.
            saveInterstitialTime(activity, now.getTime());
            InterstitialAd.load(activity, activity.getString(R.string.text_iid),
                adRequestBuilder.build(),
                new InterstitialLoadListener(activity, now));
        }
    }

    public static void openHelpSettings(Activity activity) {
        // open the help settings page
        try {
            // The settings class is reached through reflection: getSettingsActivity returns the
            // activity class to launch. Any failure is logged and not rethrown.
            Object settings = lib3c_app_settings.class.newInstance();
            Method getSettingsActivity = lib3c_app_settings.class.getMethod("getSettingsActivity");
            @SuppressWarnings("unchecked")
            Class<?> settingsClass = (Class<?>)getSettingsActivity.invoke(settings);
            Intent intent = new Intent(activity, settingsClass);
            // This PreferenceActivity extra opens the settings screen directly on the named help
            // fragment.
            intent.putExtra(":android:show_fragment",
                "lib3c.ui.settings.fragments.lib3c_help_fragment");
            activity.startActivity(intent);
        } catch (Exception ex) {
            Log.e("3c.ads", "Failed to load settings for lib3c.ui.settings.fragments.lib3c_help_fragment");
        }
    }
}
