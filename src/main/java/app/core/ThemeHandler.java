/*
 * Keeps the usage-colour preference in sync from two inputs: a colour-picker callback and a
 * preference change that carries a palette index. Both paths store the colour as uppercase hex
 * under the usage-colour key, tint the summary preference's text with it, and then call the
 * settings' lateInitTask with null arguments.
 */
package app.core;

import core.AppUtils;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import ccc71.rm.R;

import lib3c.ui.settings.fragments.lib3c_theme_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

public final class ThemeHandler implements ColorSelectionListener, Preference.OnPreferenceChangeListener {
    public final lib3c_theme_fragment fragment;
    public final lib3c_ui_settings settings;
    public final Preference summaryPreference;

    public ThemeHandler(lib3c_theme_fragment themeFragment, lib3c_ui_settings uiSettings, Preference preference) {
        this.fragment = themeFragment;
        this.settings = uiSettings;
        this.summaryPreference = preference;
    }

    @Override
    public void onColorSelected(int color) {
        Fragment fragment = this.fragment;
        fragment.getClass();
        lib3c_ui_settings uiSettings = this.settings;
        SharedPrefsEditor editor = AppUtils.getEditor();
        // "#%X" writes the full 32-bit ARGB value with no zero padding, e.g. 0xFFFF0000 becomes
        // "#FFFF0000".
        editor.stageValue(uiSettings.getString(R.string.PREFSKEY_USAGE_COLOR), String.format("#%X", Integer.valueOf(color)));
        AppUtils.applyOrCommit(editor);
        SpannableString spannableString = new SpannableString(fragment.getString(R.string.prefs_summary_usage_color));
        // The span covers the whole summary text, so all of it shows in the chosen colour.
        spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), 0);
        this.summaryPreference.setSummary(spannableString);
        uiSettings.lateInitTask.onPreferenceChange(null, null);
    }

    @Override // androidx.preference.Preference.OnPreferenceChangeListener
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Fragment fragment = this.fragment;
        fragment.getClass();
        // newValue must be a numeric String; anything else throws before any setting is touched.
        int index = Integer.parseInt((String) newValue);
        lib3c_ui_settings uiSettings = this.settings;
        // Only indices 1 to 12 pick a palette entry, read at index-1, so 3 reads
        // backgroundColors[2]. Other values skip saving but still return true.
        if (index > 0 && index <= 12) {
            int color = UiUtils.backgroundColors[index - 1];
            // A zero palette entry leaves the saved colour unchanged.
            if (color != 0) {
                SharedPrefsEditor editor = AppUtils.getEditor();
                editor.stageValue(uiSettings.getString(R.string.PREFSKEY_USAGE_COLOR), String.format("#%X", Integer.valueOf(color)));
                AppUtils.applyOrCommit(editor);
                SpannableString spannableString = new SpannableString(fragment.getString(R.string.prefs_summary_usage_color));
                spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), 0);
                Preference summary = this.summaryPreference;
                // Unlike onColorSelected, this path tolerates a missing summary preference.
                if (summary != null) {
                    summary.setSummary(spannableString);
                }
            }
        }
        uiSettings.lateInitTask.onPreferenceChange(null, null);
        return true;
    }
}
