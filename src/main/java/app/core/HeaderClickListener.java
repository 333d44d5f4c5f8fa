package app.core;

import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import lib3c.ui.settings.activities.lib3c_translate;
import lib3c.ui.settings.fragments.lib3c_header_fragment;
import lib3c.ui.settings.fragments.lib3c_help_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Headers that do not open their own page: kind 0 opens the translation editor, kind 1 opens the
 * support page with its purchase screen (argument "inapp").
 */
public final class HeaderClickListener implements Preference.OnPreferenceClickListener {
	public final lib3c_header_fragment fragment;
	public final int kind;

	public HeaderClickListener(lib3c_header_fragment fragment, int kind) {
		this.fragment = fragment;
		this.kind = kind;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		FragmentActivity activity = fragment.getActivity();
		// A detached fragment handles nothing and returns false.
		if (activity == null)
			return false;
		if (kind == 0) {
			try {
				activity.startActivity(new Intent(activity, lib3c_translate.class));
			} catch (Exception e) {
				Log.e("3c.ui", "Failed to open translation", e);
			}
			return true;
		}
		// The header itself is changed to point at the help page, so any later click on it also
		// goes there.
		preference.setFragment(lib3c_help_fragment.class.getName());
		preference.getExtras().putBoolean("inapp", true);
		if (activity instanceof lib3c_ui_settings)
			return ((lib3c_ui_settings) activity).onPreferenceStartFragment(fragment, preference);
		// Outside lib3c_ui_settings the click is left unhandled.
		return false;
	}
}
