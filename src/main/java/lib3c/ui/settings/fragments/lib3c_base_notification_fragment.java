/*
 * Builds the notification settings screen and handles results returned to it. onCreatePreferences
 * loads the screen XML. On Android O and later it keeps the three notification settings entries;
 * on older releases it keeps the hide-notification entry instead. It then sets the shortcut
 * entry's title, summary and icon according to whether AppUtils reports a notification shortcut,
 * and stores that entry in shortcutPreference. On Android 13 and later the notification permission
 * decides whether that entry is enabled, both at creation and on every onResume. onActivityResult
 * runs a ShortcutTask for request code 10, then asks for exemption from battery optimization if
 * the app lacks it.
 */
package lib3c.ui.settings.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import app.core.ActionCallback2;
import app.core.ActionListener;
import core.AppUtils;
import app.core.Assertions;
import app.core.ConsentCallbackBase;
import app.core.ShortcutTask;
import app.core.SystemHelper;
import app.core.UiUtils;

import ccc71.rm.R;

import lib3c.ui.settings.lib3c_ui_settings;

public class lib3c_base_notification_fragment extends lib3c_preference_fragment {
    /**
     * Looked up in onCreatePreferences and again in each onResume on Android 13 and later; it
     * stays null when the loaded screen has no entry with the shortcut key.
     */
    public Preference shortcutPreference;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The cast assumes the host activity is lib3c_ui_settings; the activity is read before the
        // data check so the ShortcutTask can be given it.
        lib3c_ui_settings activity = (lib3c_ui_settings) getActivity();
        if (data == null)
            return;
        // When the result carries no shortcut ID extra, -1 is used and passed to ShortcutTask
        // unchanged.
        int index = data.getIntExtra("ccc71.shortcut.ID", -1);
        // Only request code 10 is acted on; any other code does nothing beyond the super call.
        if (requestCode == 10) {
            new ShortcutTask(this, activity, index).executeParallel(new Void[0]);

            Context context = getActivity();
            // Returns early when the power service is unavailable or the package is already exempt
            // from battery optimization, so the request screens below open only when the exemption
            // is missing.
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            //noinspection ConstantConditions
            if (pm == null || pm.isIgnoringBatteryOptimizations(context.getPackageName()))
                return;

            context = getActivity();
            pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // The package name is kept for the "package:" URI that the per-app request needs.
            String pkgName = context.getPackageName();
            //noinspection ConstantConditions
            if (pm == null || pm.isIgnoringBatteryOptimizations(pkgName))
                return;

            // Start Intent
            Assertions.logMessage("Requesting Doze white-listing");
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            // ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS picks the app from the data URI, which
            // is "package:" followed by this app's package name.
            intent.setData(Uri.parse("package:" + pkgName));
            try {
                // Three screens are tried in order: the per-app request, the general optimization
                // list, then battery saver settings. Each failure is logged to logcat and through
                // Assertions. A failure of the last screen is only logged, so the method always
                // returns normally.
                context.startActivity(intent);
            } catch (Exception e) {
                Log.e("3c.ui", "Cannot start doze request white-listing activity");
                Assertions.logMessage("Cannot start doze request white-listing activity");
                // The same intent object is reused, so its action is replaced before each retry;
                // the fallback screens take no data, so the package data is cleared.
                intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                intent.setData(null);
                try {
                    context.startActivity(intent);
                } catch (Exception ex) {
                    Log.e("3c.ui", "Cannot start doze white-listing activity");
                    Assertions.logMessage("Cannot start doze white-listing activity");
                    intent.setAction(Settings.ACTION_BATTERY_SAVER_SETTINGS);
                    intent.setData(null);
                    try {
                        context.startActivity(intent);
                    } catch (Exception ex2) {
                        Log.e("3c.ui", "Cannot start battery saver activity");
                        Assertions.logMessage("Cannot start battery saver activity");
                    }
                }
            }
        }
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Must run first; every findPreference call below searches the screen inflated here.
        setPreferencesFromResource(R.xml.at_hcs_notification, rootKey);
        lib3c_ui_settings activity = (lib3c_ui_settings) getActivity();
        // When the fragment is not attached, the screen keeps every entry from the XML and no
        // listeners or permission checks are applied.
        if (activity != null) {
            PreferenceGroup preferenceScreen = getPreferenceScreen();
            // On O and later, the hide entry is removed. Each of the three settings entries gets
            // an ActionCallback2 with its own label ("general", "installation" or "recording") and
            // the value 6. Entries missing from the XML are skipped.
            if (SystemHelper.isSdkAtLeast(Build.VERSION_CODES.O)) {
                activity.removePreferenceDeep(preferenceScreen, R.string.PREFSKEY_NOTIF_HIDDEN, null);
                Preference notifSettings = preferenceScreen.findPreference(getString(R.string.PREFSKEY_NOTIF_SETTINGS));
                if (notifSettings != null) {
                    notifSettings.setOnPreferenceClickListener(new ActionCallback2(this, activity, "general", 6));
                }
                notifSettings = preferenceScreen.findPreference(getString(R.string.PREFSKEY_NOTIF_SETTINGS_INSTALL));
                if (notifSettings != null) {
                    notifSettings.setOnPreferenceClickListener(new ActionCallback2(this, activity, "installation", 6));
                }
                notifSettings = preferenceScreen.findPreference(getString(R.string.PREFSKEY_NOTIF_SETTINGS_RECORD));
                if (notifSettings != null) {
                    notifSettings.setOnPreferenceClickListener(new ActionCallback2(this, activity, "recording", 6));
                }
            }
            else {
                // Before O the reverse applies: the settings entry is removed and only the hide
                // entry gets a listener.
                activity.removePreferenceDeep(preferenceScreen, R.string.PREFSKEY_NOTIF_SETTINGS, null);
                Preference notifHidden = preferenceScreen.findPreference(getString(R.string.PREFSKEY_NOTIF_HIDDEN));
                if (notifHidden != null) {
                    notifHidden.setOnPreferenceClickListener(new ActionListener(activity, 0));
                }
            }

            shortcutPreference = preferenceScreen.findPreference(getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT));
            if (shortcutPreference != null) {
                // A value of -1 means no shortcut is set: the entry offers to add one and the hide
                // entry is disabled. Any other value offers removal and enables the hide entry.
                if (AppUtils.getNotificationShortcut(activity) == -1) {
                    shortcutPreference.setTitle(R.string.prefs_shortcut_notif);
                    shortcutPreference.setSummary(R.string.prefs_notifs_summary);
                    shortcutPreference.setIcon(UiUtils.resolveAttributeResource(activity, R.attr.prefs_apps));
                    Preference hideNotif = preferenceScreen.findPreference(getString(R.string.PREFSKEY_NOTIF_HIDDEN));
                    if (hideNotif != null)
                        hideNotif.setEnabled(false);
                }
                else {
                    shortcutPreference.setTitle(R.string.prefs_shortcut_notif_remove);
                    shortcutPreference.setSummary(R.string.prefs_shortcut_notif_remove_summary);
                    shortcutPreference.setIcon(UiUtils.resolveAttributeResource(activity, R.attr.prefs_kill));
                    Preference hideNotif = preferenceScreen.findPreference(getString(R.string.PREFSKEY_NOTIF_HIDDEN));
                    if (hideNotif != null)
                        hideNotif.setEnabled(true);
                }
                // The same listener is attached in both states and is given the whole screen along
                // with the value 5.
                shortcutPreference.setOnPreferenceClickListener(new ActionCallback2(this, activity, preferenceScreen, 5));
            }

            if (SystemHelper.isSdkAtLeast(Build.VERSION_CODES.TIRAMISU)) {
                // When the permission helper returns false, the shortcut entry starts disabled;
                // onResume later re-reads the grant and re-enables the entry once the permission
                // is granted.
                if (!ConsentCallbackBase.requestPermissionsIfNeeded(activity, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 0, 11)) {
                    shortcutPreference.setEnabled(false);
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (SystemHelper.isSdkAtLeast(Build.VERSION_CODES.TIRAMISU)) {
            Activity activity = (lib3c_ui_settings) getActivity();
            // Looked up afresh on every resume, because the grant can change while the fragment is
            // paused, for example through the permission dialog.
            shortcutPreference = getPreferenceScreen().findPreference(getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT));
            if (activity != null && shortcutPreference != null) {
                // checkCallingOrSelfPermission checks this app's own grant when no IPC call is
                // being handled, so the entry is enabled exactly when the app may post
                // notifications.
                int result = activity.checkCallingOrSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS);
                shortcutPreference.setEnabled(result == PackageManager.PERMISSION_GRANTED);
            }
        }
    }
}
