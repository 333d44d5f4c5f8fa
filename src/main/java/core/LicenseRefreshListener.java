package core;

import android.app.Activity;
import android.content.Context;

import app.core.BooleanCallback;

import ccc71.rm.R;

import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Called once the licence state is known or the app is told to refresh, by kind: 2 (settings)
 * sets the title again on the UI thread, so a pro licence shows in it; 3 (an action registered
 * through ui_service) drops the cached display values and refreshes every activity.
 */
public final class LicenseRefreshListener implements BooleanCallback, Runnable {
	public final Context context;
	public final int kind;

	public LicenseRefreshListener(Context context, int kind) {
		this.context = context;
		this.kind = kind;
	}

	@Override
	public final void onResult(boolean value) {
		// Kind 2 needs its context to be an Activity; a false answer or a finishing activity does
		// nothing.
		if (kind == 2) {
			Activity activity = (Activity) context;
			if (value && !activity.isFinishing())
				activity.runOnUiThread(this);
		} else if (value) {
			// Other kinds have no activity to run on, so the refresh is posted to the main thread.
			new android.os.Handler(android.os.Looper.getMainLooper()).post(this);
		}
	}

	@Override
	public final void run() {
		if (kind == 2) {
			Activity activity = (Activity) context;
			// Checked again: the activity may have begun finishing before the posted run.
			if (!activity.isFinishing())
				activity.setTitle(R.string.app_name);
		} else {
			lib3c_ui_settings.reloadSettings(context);
		}
	}
}
