/*
 * Sets up the app process: multidex and startup helpers on attach, then the global app context,
 * activity control and background work on create. On configuration changes it restarts activities
 * when the language changes. If only the night mode flips, it reapplies the theme colors.
 */
package lib3c.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import androidx.multidex.MultiDex;

import core.AppUtils;
import app.core.BackgroundWork;
import core.StartupHelper;
import app.core.SystemHelper;
import app.core.UiUtils;

import ccc71.rm.R;

import lib3c.lib3c_root;
import lib3c.ui.activities.lib3c_activity_control;
import lib3c.ui.settings.lib3c_ui_settings;

public class lib3c_application extends Application {
	public String lastLanguage;

	public lib3c_application() {
		super();

		lastLanguage = null;
	}

	@Override
	public final void attachBaseContext(Context base) {
		super.attachBaseContext(base);

		// MultiDex is installed first so that classes in secondary dex files can load during
		// startup initialization.
		MultiDex.install(this);

		StartupHelper.init(this);
	}

	@Override
	public final void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);

		String newLang = AppUtils.loadLanguage(this, configuration);
		// An unchanged or unknown language leads only to the theme check. This applies only when
		// the system night mode disagrees with the current theme, on Android 10 or later, and when
		// the light-theme preference is unset (-1).
		if (newLang == null || newLang.equals(lastLanguage)) {
			// Apply theme depending on style
			if (((configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) != AppUtils.isLightTheme()) {
				if (SystemHelper.isSdkAtLeast(Build.VERSION_CODES.Q)) {
					// check automatic
					int theme = AppUtils.getPrefs().getInt(lib3c_root.getAppContext().getString(R.string.PREFSKEY_LIGHT_THEME), -1);
					if (theme == -1) {
						AppUtils.applyLogColors(this, (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO);
						lib3c_ui_settings.reloadSettings(this);
					}
				}
			}
			return;
		}

		// The language is stored before refreshing, so a repeated change event with the same
		// language takes the early-return path. A failure during refresh or restart is only
		// logged.
		lastLanguage = AppUtils.loadLanguage(this, configuration);

		try {
			UiUtils.refreshLocale(this);

			lib3c_activity_control.restartActivities();
		} catch (Exception ex) {
			Log.e("3c.app", "Failed to change language", ex);
		}
	}

	@Override
	public final void onCreate() {
		// The app context is set before super.onCreate, so code that reads it during creation
		// finds it already set.
		lib3c_root.setAppContext(this);

		super.onCreate();

		lib3c_activity_control.instance = new lib3c_activity_control();

		new BackgroundWork(this);
	}

}
