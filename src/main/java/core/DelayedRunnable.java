package core;

import android.util.Log;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import ccc71.rm.R;

import lib3c.ui.settings.fragments.lib3c_header_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Work posted for later on the settings screen; kind 19 opens the first settings page beside the
 * header list (two panes) once the list has its views.
 */
public final class DelayedRunnable implements Runnable {
	public final int kind;
	public final lib3c_ui_settings activity;
	public final lib3c_header_fragment header;

	public DelayedRunnable(int kind, lib3c_ui_settings activity, lib3c_header_fragment header) {
		this.kind = kind;
		this.activity = activity;
		this.header = header;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 19: {
				// The posted work may run after the screen closed or the header list was detached,
				// so it does nothing then.
				if (activity.isFinishing() || !header.isAdded())
					return;
				// a page already shown (e.g. restored) is kept
				if (activity.getSupportFragmentManager().findFragmentById(R.id.settings_container) != null)
					return;
				PreferenceScreen screen = header.getPreferenceScreen();
				if (screen == null)
					return;
				// The first header that has a fragment is opened. Headers without one, which only
				// run an action, are skipped.
				for (int i = 0; i < screen.getPreferenceCount(); i++) {
					Preference pref = screen.getPreference(i);
					if (pref.getFragment() != null) {
						activity.onPreferenceStartFragment(header, pref);
						return;
					}
				}
				Log.w("3c.ui", "No settings page to show");
				break;
			}
		}
	}
}
