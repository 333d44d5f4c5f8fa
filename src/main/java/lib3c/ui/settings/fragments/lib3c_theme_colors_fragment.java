/*
 * Sets up the theme color screen for the user, system and kernel colors. For each color, the
 * summary text is tinted along its whole length with the current color from AppUtils. A click goes
 * to a ColorPickListener (9, 10 or 11) that wraps a ThemeColorListener bound to the same entry
 * with index 0, 1 or 2. The three blocks differ only in keys, strings, getters and these numbers.
 */
package lib3c.ui.settings.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import core.AppUtils;
import app.core.ColorPickListener;
import app.core.ThemeColorListener;

import ccc71.rm.R;

import lib3c.ui.settings.lib3c_ui_settings;

public class lib3c_theme_colors_fragment extends lib3c_preference_fragment {
    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.at_hcs_general_colors, rootKey);

        lib3c_ui_settings activity = (lib3c_ui_settings) getActivity();
        if (activity != null) {
            Preference colorPref;
            PreferenceGroup prefs = getPreferenceScreen();

            // The result is used without a null check, as are the two later lookups, so the XML
            // must define all three color keys.
            colorPref = prefs.findPreference(getString(R.string.PREFSKEY_USER_COLOR));
            SpannableString spanString = new SpannableString(getString(R.string.prefs_summary_user_color));
            // The span runs from 0 to the string's length, so the whole summary shows in the
            // stored user color; a summary of 20 characters gets a span over 0 to 20.
            spanString.setSpan(new ForegroundColorSpan(AppUtils.getUserColor()), 0, spanString.length(), 0);
            colorPref.setSummary(spanString);
            // The ThemeColorListener receives this entry and index 0, and the ColorPickListener
            // pairs it with 9; the system and kernel entries use the pairs 1 with 10 and 2 with
            // 11.
            ThemeColorListener userPicker = new ThemeColorListener(this, activity, colorPref, 0);
            colorPref.setOnPreferenceClickListener(new ColorPickListener(9, activity, userPicker));

            colorPref = prefs.findPreference(getString(R.string.PREFSKEY_SYSTEM_COLOR));
            spanString = new SpannableString(getString(R.string.prefs_summary_system_color));
            spanString.setSpan(new ForegroundColorSpan(AppUtils.getSystemColor()), 0, spanString.length(), 0);
            colorPref.setSummary(spanString);
            ThemeColorListener systemPicker = new ThemeColorListener(this, activity, colorPref, 1);
            colorPref.setOnPreferenceClickListener(new ColorPickListener(10, activity, systemPicker));

            colorPref = prefs.findPreference(getString(R.string.PREFSKEY_KERNEL_COLOR));
            spanString = new SpannableString(getString(R.string.prefs_summary_kernel_color));
            spanString.setSpan(new ForegroundColorSpan(AppUtils.getKernelColor()), 0, spanString.length(), 0);
            colorPref.setSummary(spanString);
            ThemeColorListener kernelPicker = new ThemeColorListener(this, activity, colorPref, 2);
            colorPref.setOnPreferenceClickListener(new ColorPickListener(11, activity, kernelPicker));
        }
    }

    @Override
    public final String getHelpUrl() {
        return "https://support.example/wp/?page_id=325";
    }
}
