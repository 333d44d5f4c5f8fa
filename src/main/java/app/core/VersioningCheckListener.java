package app.core;

import android.widget.CompoundButton;

import lib3c.ui.settings.activities.lib3c_versioning;

/**
 * The "don't keep me informed" check box of the version history.
 */
public final class VersioningCheckListener implements CompoundButton.OnCheckedChangeListener {
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// This only forwards: the handler gets the box itself as well as its new state.
		lib3c_versioning.keepInformedChanged(buttonView, isChecked);
	}
}
