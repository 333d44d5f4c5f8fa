/*
 * Applies a colour picked for one of three theme colours. kind chooses which one: 0 stores the
 * user colour, 1 the system colour, and any other value the kernel colour, each through AppUtils.
 * Every branch then shows the matching summary string, tinted in the new colour, on
 * summaryPreference and calls refreshTheme.
 */
package app.core;

import core.AppUtils;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import ccc71.rm.R;

import lib3c.ui.settings.fragments.lib3c_theme_colors_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

public final class ThemeColorListener implements ColorSelectedCallback {
    public final int kind;
    public final lib3c_theme_colors_fragment fragment;
    public final lib3c_ui_settings ui;
    public final Preference summaryPreference;

    /**
     * Holds the fragment used for string lookup, the settings object the colour is stored in, and
     * the preference whose summary shows the colour.
     */
    public ThemeColorListener(lib3c_theme_colors_fragment fragment, lib3c_ui_settings ui, Preference summaryPreference, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.ui = ui;
        this.summaryPreference = summaryPreference;
    }

    @Override
    public final void onColorChanged(int color) {
        switch (this.kind) {
            case 0: {
                Fragment fragment = this.fragment;
                lib3c_ui_settings ui = this.ui;
                AppUtils.setUserColor(ui, color);
                SpannableString string = new SpannableString(fragment.getString(R.string.prefs_summary_user_color));
                // The span covers the whole summary, from 0 to its length, so all of it shows in
                // the chosen colour.
                string.setSpan(new ForegroundColorSpan(color), 0, string.length(), 0);
                this.summaryPreference.setSummary(string);
                lib3c_ui_settings.refreshTheme(ui);
                return;
            }
            case 1: {
                Fragment fragment = this.fragment;
                lib3c_ui_settings ui = this.ui;
                AppUtils.setSystemColor(ui, color);
                SpannableString string = new SpannableString(fragment.getString(R.string.prefs_summary_system_color));
                string.setSpan(new ForegroundColorSpan(color), 0, string.length(), 0);
                this.summaryPreference.setSummary(string);
                lib3c_ui_settings.refreshTheme(ui);
                return;
            }
            // Every kind other than 0 and 1, negative values included, lands here and sets the
            // kernel colour.
            default: {
                Fragment fragment = this.fragment;
                lib3c_ui_settings ui = this.ui;
                AppUtils.setKernelColor(ui, color);
                SpannableString string = new SpannableString(fragment.getString(R.string.prefs_summary_kernel_color));
                string.setSpan(new ForegroundColorSpan(color), 0, string.length(), 0);
                this.summaryPreference.setSummary(string);
                lib3c_ui_settings.refreshTheme(ui);
                return;
            }
        }
    }
}
