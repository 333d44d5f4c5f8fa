/*
 * Runs one of two click actions, chosen by the action code given at construction. Code 0 treats
 * target as an Activity: it opens the settings activity on the help fragment, then clears the
 * shared interstitial ad. Every other code treats target as a BackgroundTask2 whose owner is a
 * lib3c_shortcut_create activity; on API 25 and later, that activity removes its old shortcuts and
 * finishes. The target must match the code, or the cast fails with ClassCastException.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.datepicker.MaterialDatePicker;

import lib3c.ads.AdsEnabler;
import lib3c.ui.lib3c_app_settings;
import lib3c.ui.shortcuts.lib3c_shortcut_create;

public final class ClickHandler2 implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ClickHandler2(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object target = this.target;
        switch (this.action) {
            case 0:
                Activity activity = (Activity) target;
                try {
                    Object newInstance = lib3c_app_settings.class.newInstance();
                    // The settings activity class comes from a reflective getSettingsActivity call
                    // on a new lib3c_app_settings instance. Any failure is only logged, so the ad
                    // cleanup below still runs.
                    Intent intent = new Intent(activity, (Class<?>) ((Class) lib3c_app_settings.class.getMethod("getSettingsActivity", null).invoke(newInstance, null)));
                    intent.putExtra(":android:show_fragment", "lib3c.ui.settings.fragments.lib3c_help_fragment");
                    activity.startActivity(intent);
                } catch (Exception unused) {
                    Log.e("app.ads", "Failed to load settings for lib3c.ui.settings.fragments.lib3c_help_fragment");
                }
                // The full-screen callback is detached before the shared static is set to null, so
                // the old callback no longer gets the ad's events.
                InterstitialAd interstitialAd = AdsEnabler.interstitialAd;
                if (interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(null);
                    AdsEnabler.interstitialAd = null;
                    return;
                }
                return;
            default:
                BackgroundTask2 shortcutTask = (BackgroundTask2) target;
                shortcutTask.getClass();
                // ShortcutManager exists only from API 25 (N_MR1); on older versions the click
                // does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    lib3c_shortcut_create shortcutActivity = (lib3c_shortcut_create) shortcutTask.owner;
                    ShortcutManager shortcutManager = (ShortcutManager) shortcutActivity.getSystemService(ShortcutManager.class);
                    shortcutActivity.removeOldShortcuts(shortcutManager);
                    shortcutActivity.finish();
                    return;
                }
                return;
        }
    }
}
