/*
 * Sets up the theme screen. The font size, tab font size, tab style, icon theme and main buttons
 * entries go through lockPreference with the advanced-theme product ID. The first four of these
 * use the activity's lateInitTask as the listener, and main buttons gets its own ThemeHandler. The
 * usage color entry shows its summary in the current usage color and opens a ColorPickListener
 * with 12. The light-theme list's summary reflects AppUtils.loadLightTheme, and its changes go to
 * a ThemeChangeListener that is given the current value.
 */
package lib3c.ui.settings.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import core.AppUtils;
import app.core.ColorPickListener;
import app.core.ProLicense;
import app.core.ThemeChangeListener;
import app.core.ThemeHandler;

import ccc71.rm.R;

import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.settings.prefs.lib3c_list_preference;

public class lib3c_theme_fragment extends lib3c_preference_fragment {

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.at_hcs_theme, rootKey);

        lib3c_ui_settings activity = (lib3c_ui_settings) getActivity();
        if (activity != null) {
            Preference colorPref;
            PreferenceScreen preferenceScreen = getPreferenceScreen();

            // Each locked entry is tied to the same advanced-theme product ID, so all of them
            // share one license feature.
            activity.lockPreference(preferenceScreen, R.string.PREFSKEY_FONT_SIZE, ProLicense.getProductIds().getAdvancedThemeID(), activity.lateInitTask);
            activity.lockPreference(preferenceScreen, R.string.PREFSKEY_TAB_FONT_SIZE, ProLicense.getProductIds().getAdvancedThemeID(), activity.lateInitTask);
            activity.lockPreference(preferenceScreen, R.string.PREFSKEY_TAB_STYLE, ProLicense.getProductIds().getAdvancedThemeID(), activity.lateInitTask);

            colorPref = preferenceScreen.findPreference(getString(R.string.PREFSKEY_USAGE_COLOR));
            if (colorPref != null) {
                SpannableString spanString = new SpannableString(getString(R.string.prefs_summary_usage_color));
                spanString.setSpan(new ForegroundColorSpan(AppUtils.getUsageColor()), 0, spanString.length(), 0);
                colorPref.setSummary(spanString);
                ThemeHandler usagePicker = new ThemeHandler(this, activity, colorPref);
                // Clicks go to a ColorPickListener with 12, which wraps a ThemeHandler bound to
                // this entry.
                colorPref.setOnPreferenceClickListener(new ColorPickListener(12, activity, usagePicker));
            }

            activity.lockPreference(preferenceScreen, R.string.PREFSKEY_ICON_THEME, ProLicense.getProductIds().getAdvancedThemeID(), activity.lateInitTask);

            // The cast assumes the XML declares this key as a lib3c_list_preference.
            lib3c_list_preference lightTheme = (lib3c_list_preference) preferenceScreen.findPreference(getString(R.string.PREFSKEY_LIGHT_THEME));
            if (lightTheme != null) {
                int currentTheme = AppUtils.loadLightTheme();
                // -1 selects the system theme label, 1 the light label, and any other value the
                // dark label; for example, 0 gives prefs_dark_theme.
                lightTheme.setSummary(currentTheme == -1 ? R.string.prefs_system_theme : (currentTheme == 1 ? R.string.prefs_light_theme : R.string.prefs_dark_theme));
                // The listener receives the value read above, so it knows which theme was active
                // before the change.
                lightTheme.setOnPreferenceChangeListener(new ThemeChangeListener(this, activity, lightTheme, currentTheme));
            }
            // The main buttons ThemeHandler is built with colorPref, which at this point is the
            // usage color entry looked up earlier.
            activity.lockPreference(preferenceScreen, R.string.PREFSKEY_MAIN_BUTTONS, ProLicense.getProductIds().getAdvancedThemeID(), new ThemeHandler(this, activity, colorPref));
        }
    }

    @Override
    public final String getHelpUrl() {
        return "https://support.example/wp/?page_id=325";
    }
}
