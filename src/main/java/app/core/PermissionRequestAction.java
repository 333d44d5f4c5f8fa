package app.core;

import android.app.Activity;

/**
 * Answer to a permission rationale: kind 1 asks the system for the permissions once the user
 * agreed.
 */
public final class PermissionRequestAction implements CompletionListener {
	public final String[] permissions;
	public final int requestCode;
	public final Activity activity;
	public final int kind;

	public PermissionRequestAction(String[] permissions, int requestCode, Activity activity, int kind) {
		this.permissions = permissions;
		this.requestCode = requestCode;
		this.activity = activity;
		this.kind = kind;
	}

	@Override
	public final void onComplete(boolean result) {
		// A refused rationale asks nothing, and a finishing activity is skipped so no request is
		// raised for a closing screen.
		if (result && !activity.isFinishing())
			activity.requestPermissions(permissions, requestCode);
	}
}
