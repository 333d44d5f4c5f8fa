/*
 * Sets up the general settings screen. It inflates the screen XML and, when attached to a
 * lib3c_ui_settings activity, gives the app-data, language and temperature entries change
 * listeners and the three reset entries click listeners. Any entry the XML lacks is skipped.
 * getHelpUrl supplies this screen's own help page.
 */
package lib3c.ui.settings.fragments;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import app.core.ActionListener;
import app.core.SettingsChangeListener;
import app.core.SettingsClickListener;

import ccc71.rm.R;

import lib3c.ui.settings.lib3c_ui_settings;

public class lib3c_general_fragment extends lib3c_preference_fragment {

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Must come first, because every lookup below searches the screen inflated here.
        setPreferencesFromResource(R.xml.at_hcs_general, rootKey);

        lib3c_ui_settings activity = (lib3c_ui_settings) getActivity();
        if (activity != null) {
            PreferenceGroup preferenceScreen = getPreferenceScreen();

            Preference myPref = preferenceScreen.findPreference(this.getResources().getString(R.string.PREFSKEY_APP_DATA));
            if (myPref != null) {
                myPref.setOnPreferenceChangeListener(new SettingsChangeListener(this, activity, myPref));
            }

            // The language and temperature keys are passed to findPreference through getText and
            // the others through getString; both name the same string resources.
            myPref = preferenceScreen.findPreference(this.getResources().getText(R.string.PREFSKEY_LANGUAGE));
            if (myPref != null) {
                myPref.setOnPreferenceChangeListener(new ActionListener(activity, 1));
            }

            myPref = preferenceScreen.findPreference(this.getResources().getText(R.string.PREFSKEY_TEMPERATURE));
            if (myPref != null) {
                // Instead of a new listener, the temperature entry uses the activity's shared
                // lateInitTask as its change listener.
                myPref.setOnPreferenceChangeListener(activity.lateInitTask);
            }

            myPref = preferenceScreen.findPreference(getString(R.string.PREFSKEY_RESET_NAV_BAR));
            if (myPref != null) {
                myPref.setOnPreferenceClickListener(new ActionListener(activity, 2));
            }

            myPref = preferenceScreen.findPreference(getString(R.string.PREFSKEY_RESET_YES_NO));
            if (myPref != null) {
                // Both reset entries share SettingsClickListener and differ only in the integer
                // passed, 0 for yes/no and 1 for the cache entry.
                myPref.setOnPreferenceClickListener(new SettingsClickListener(this, activity, 0));
            }

            myPref = preferenceScreen.findPreference(getString(R.string.PREFSKEY_RESET_CACHE));
            if (myPref != null) {
                myPref.setOnPreferenceClickListener(new SettingsClickListener(this, activity, 1));
            }
        }
    }

    @Override
    public final String getHelpUrl() {
        return "https://support.example/wp/?page_id=324";
    }
}
