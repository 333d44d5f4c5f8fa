package app.core;

import android.os.Handler;
import android.os.Looper;

import androidx.preference.Preference;

import ccc71.rm.R;

import core.AppUtils;

import lib3c.ui.activities.lib3c_activity_control;
import lib3c.ui.settings.lib3c_shortcut_service;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Settings actions, by kind: 0 hidden notification toggled (shortcut service updated), 1 language
 * changed (applied, activities restarted), 2 reset the navigation bar's hidden items, 4 open the
 * purchases, 6 a display setting changed (cached values dropped, activities refreshed).
 * Changes are applied once the preference has stored the new value, on the next main loop pass.
 */
public final class ActionListener implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener, Runnable {
	public final lib3c_ui_settings activity;
	public final int kind;

	public ActionListener(lib3c_ui_settings activity, int kind) {
		this.activity = activity;
		this.kind = kind;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// Posting delays the work until this callback has returned true and the preference holds
		// the new value; running it here would read the old one.
		new Handler(Looper.getMainLooper()).post(this);
		return true;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		switch (kind) {
			case 0:
				// The check box already stored its new state: the service shows or hides the
				// notification accordingly.
				lib3c_shortcut_service.updateReceiverState(activity);
				return true;
			case 2:
				// A null value clears the list of hidden items.
				AppUtils.putPrefString("PREFS.NAV.BAR.HIDDEN.ITEMS", null);
				AppUtils.showToast(activity, R.string.text_op_success);
				return true;
			case 4:
				// All products are listed
				new InAppPurchaseDialog(activity, null).show();
				return true;
			// Kinds 1 and 6 take effect at once on click; any other kind reaches run() and does
			// nothing there.
			default:
				run();
				return true;
		}
	}

	@Override
	public final void run() {
		switch (kind) {
			case 1:
				// The language is read again from the prefs, then every activity restarts in it
				AppUtils.language = null;
				UiUtils.refreshLocale(activity.getApplicationContext());
				lib3c_activity_control.restartActivities();
				break;
			case 6:
				lib3c_ui_settings.reloadSettings(activity);
				break;
			default:
				break;
		}
	}
}
