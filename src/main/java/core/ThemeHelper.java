package core;

import android.app.Activity;

import app.core.UiUtils;

/**
 * Applies the app's theme (light or dark, from the settings) to an activity. Before the activity
 * has its window (attachBaseContext) there is nothing to apply to yet: onCreate sets it then.
 */
public final class ThemeHelper {
	public static void refreshTheme(Activity activity) {
		// Views already inflated keep their old theme; only later inflation uses it.
		if (activity.getWindow() != null)
			activity.setTheme(UiUtils.getThemeResource());
	}
}
