/*
 * Drives the support screen and handles the results of the file pickers it starts.
 * onCreatePreferences wires click listeners to the rate, version, request, debug, privacy, export
 * and import entries. It also removes entries that do not apply: donate always, in-app purchase
 * when there are no product IDs, debug while a debug log job exists, and ads consent when ads
 * removal is enabled and the activity is not finishing. onActivityResult handles picked URIs:
 * request code 1354 leads to an import after confirmation, and 1355 starts an export. A true
 * "inapp" argument posts a delayed ActionActivityRunnable.
 */
package lib3c.ui.settings.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import app.core.ActionActivityRunnable;
import app.core.ActionCallback2;
import app.core.ActionListener;
import core.AppUtils;
import app.core.ExportSettingsTask;
import app.core.HelpPreferenceClickListener;
import app.core.ProLicense;
import app.core.ZipJob;
import app.core.SupportClickListener;
import app.core.YesNoDialog;

import ccc71.rm.R;

import lib3c.ui.settings.lib3c_ui_settings;

public class lib3c_help_fragment extends lib3c_preference_fragment {
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks, results without an Intent and results without a URI are ignored; the
        // super call runs in every case.
        if (resultCode == Activity.RESULT_OK && data != null) {
            lib3c_ui_settings activity = (lib3c_ui_settings) getActivity();
            Uri uri = data.getData();
            if (uri != null) {
                // settings file picked for import
                if (requestCode == 1354) {
                    FragmentActivity context = getActivity();
                    // The import is not started here: the ZipJob, with value 3 and false, is
                    // handed to a YesNoDialog that shows the import confirmation text.
                    new YesNoDialog(context, R.string.import_settings_confirm, new ZipJob(this, context, activity, uri, 3, false));
                }
                // destination picked for export
                else if (requestCode == 1355) {
                    // The export starts at once with the picked destination URI and needs no
                    // confirmation.
                    new ExportSettingsTask(this, activity, activity, uri).executeParallel(new Void[0]);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.at_hcs_support, rootKey);

        lib3c_ui_settings activity = (lib3c_ui_settings) getActivity();
        if (activity != null) {
            Preference pref;
            PreferenceGroup prefs = getPreferenceScreen();

            pref = prefs.findPreference("support_rate");
            if (pref != null) {
                pref.setOnPreferenceClickListener(new SupportClickListener(this, activity, 0));
            }

            pref = prefs.findPreference("support_donate");
            if (pref != null) {
                // The donate entry is removed whenever present and never receives a listener.
                prefs.removePreference(pref);
            }

            pref = prefs.findPreference("support_inapp");
            if (pref != null) {
                boolean writable = ProLicense.initialized;
                pref.setOnPreferenceClickListener(new ActionListener(activity, 4));
                // An empty product ID list removes the entry even though its listener was already
                // set.
                if (ProLicense.getProductIds().getAllIDs().length == 0) {
                    prefs.removePreference(pref);
                }
            }

            pref = prefs.findPreference("support_version");
            if (pref != null) {
                pref.setOnPreferenceClickListener(new HelpPreferenceClickListener(this, 0));
            }

            pref = prefs.findPreference("support_request");
            if (pref != null) {
                pref.setOnPreferenceClickListener(new HelpPreferenceClickListener(this, 1));
            }

            pref = prefs.findPreference("support_debug");
            if (pref != null) {
                pref.setOnPreferenceClickListener(new ActionCallback2(this, prefs, pref, 7));
                // Debug is offered only while AppUtils.debugLogJob is null; the listener is set
                // before the entry may be removed.
                if (AppUtils.debugLogJob != null)
                    prefs.removePreference(pref);
            }

            pref = prefs.findPreference("privacy_policy");
            if (pref != null) {
                pref.setOnPreferenceClickListener(new SupportClickListener(this, activity, 1));
            }

            pref = prefs.findPreference("ads_consent");
            if (pref != null) {
                // The entry keeps its listener when the activity is finishing or the ads-removal
                // feature is not enabled; otherwise it is removed. For example, a running activity
                // with ads removal enabled loses the entry.
                if (activity.isFinishing() || !ProLicense.isFeatureEnabled(activity, ProLicense.getProductIds().getAdsRemovalID(), true)) {
                    pref.setOnPreferenceClickListener(new SupportClickListener(this, activity, 2));
                }
                else {
                    prefs.removePreference(pref);
                }
            }

            pref = prefs.findPreference("support_export");
            if (pref != null) {
                pref.setOnPreferenceClickListener(new HelpPreferenceClickListener(this, 2));
            }

            pref = prefs.findPreference("support_import");
            if (pref != null) {
                pref.setOnPreferenceClickListener(new HelpPreferenceClickListener(this, 3));
            }
        }
        // Runs whether or not the activity was attached. When the "inapp" argument is true, the
        // runnable with value 23 is posted to run 500 ms later on the current thread's Looper.
        Bundle args = getArguments();
        if (args != null && args.getBoolean("inapp")) {
            new Handler().postDelayed(new ActionActivityRunnable(activity, 23), 500L);
        }
    }

    @Override
    public final String getHelpUrl() {
        return "https://support.example/wp/?page_id=338";
    }
}
