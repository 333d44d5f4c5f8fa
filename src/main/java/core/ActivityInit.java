package core;

import android.app.Activity;
import android.content.Context;

import lib3c.lib3c_root;

/**
 * Set-up of an activity that does not derive from the app's bases, from its attachBaseContext:
 * the library context and the preferences.
 */
public final class ActivityInit {
	public static void apply(Activity activity) {
		Context base = activity.getBaseContext();
		Context app = base != null ? base.getApplicationContext() : null;
		// The first context set is kept; a later activity does not replace it.
		if (lib3c_root.getAppContext() == null && app != null)
			lib3c_root.setAppContext(app);
		// With no base context yet, nothing is set up, including the preferences.
		if (app != null)
			AppUtils.initPrefs(app);
	}
}
