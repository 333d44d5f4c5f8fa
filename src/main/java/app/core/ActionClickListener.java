package app.core;

import android.content.pm.ShortcutManager;
import android.os.Build;
import android.view.View;

import lib3c.ui.shortcuts.lib3c_shortcut_create;

/**
 * Buttons of the shortcut picker (BackgroundTask2 kind 5); kind 2 "remove" drops the shortcut the
 * picker was opened for and closes it.
 */
public final class ActionClickListener implements View.OnClickListener {
	public final BackgroundTask2 task;
	public final int kind;

	public ActionClickListener(BackgroundTask2 task, int kind) {
		this.task = task;
		this.kind = kind;
	}

	@Override
	public final void onClick(View view) {
		// The owner of the picker task must be the shortcut activity; any other owner makes this
		// cast throw.
		lib3c_shortcut_create activity = (lib3c_shortcut_create) task.owner;
		// ShortcutManager exists only from Android 7.1 on; older systems just get the result and
		// the finish below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
			ShortcutManager manager = activity.getSystemService(ShortcutManager.class);
			if (manager != null)
				activity.removeOldShortcuts(manager);
		}
		activity.setResult(android.app.Activity.RESULT_CANCELED);
		activity.finish();
	}
}
