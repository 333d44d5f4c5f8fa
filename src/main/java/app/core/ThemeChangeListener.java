package app.core;

import android.os.Handler;
import android.os.Looper;

import androidx.preference.Preference;

import ccc71.rm.R;

import core.AppUtils;

import lib3c.ui.settings.fragments.lib3c_theme_fragment;
import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.settings.prefs.lib3c_list_preference;

/**
 * Light theme choice: -1 follows the system, 1 light, any other value dark. A new choice updates
 * the summary and, once stored, the log colours and every activity's theme.
 */
public final class ThemeChangeListener implements Preference.OnPreferenceChangeListener, Runnable {
	public final lib3c_theme_fragment fragment;
	public final lib3c_ui_settings activity;
	public final lib3c_list_preference preference;
	public int currentTheme;

	public ThemeChangeListener(lib3c_theme_fragment fragment, lib3c_ui_settings activity, lib3c_list_preference preference, int currentTheme) {
		this.fragment = fragment;
		this.activity = activity;
		this.preference = preference;
		this.currentTheme = currentTheme;
	}

	@Override
	public final boolean onPreferenceChange(Preference pref, Object newValue) {
		int theme;
		try {
			// The list preference stores strings. A non-number is rejected, so it is not stored.
			theme = Integer.parseInt(String.valueOf(newValue));
		} catch (NumberFormatException e) {
			return false;
		}
		// The same choice is accepted without reloading anything.
		if (theme == currentTheme)
			return true;
		currentTheme = theme;
		preference.setSummary(theme == -1 ? R.string.prefs_system_theme : (theme == 1 ? R.string.prefs_light_theme : R.string.prefs_dark_theme));
		// This is posted rather than run now, because the preference stores newValue only after
		// this method returns true.
		new Handler(Looper.getMainLooper()).post(this);
		return true;
	}

	@Override
	public final void run() {
		// The value is stored now: read it again and apply it
		AppUtils.lightTheme = null;
		// The log colours are set first, then every activity is reloaded with the new theme.
		AppUtils.applyLogColors(activity, AppUtils.isLightTheme());
		lib3c_ui_settings.reloadSettings(activity);
	}
}
