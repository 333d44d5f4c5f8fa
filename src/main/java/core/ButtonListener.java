package core;

import android.view.View;

import lib3c.ui.settings.activities.lib3c_versioning;

/**
 * Buttons of the version history: 0 OK, 1 help.
 */
public final class ButtonListener implements View.OnClickListener {
	public final lib3c_versioning activity;
	public final int kind;

	public ButtonListener(lib3c_versioning activity, int kind) {
		this.activity = activity;
		this.kind = kind;
	}

	@Override
	public final void onClick(View view) {
		// Any kind other than 0 is taken as help.
		if (kind == 0)
			lib3c_versioning.okClicked(activity, view);
		else
			lib3c_versioning.helpClicked(activity, view);
	}
}
