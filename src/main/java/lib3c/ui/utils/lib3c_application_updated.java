package lib3c.ui.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.BackgroundWork;
import core.UpdateHandler;

import lib3c.lib3c_root;

/**
 * Runs after the app package is replaced to flush favorites and load the update handler.
 */
public class lib3c_application_updated extends BroadcastReceiver
{
	@Override
	public final void onReceive(Context context, Intent intent) {
		lib3c_root.setAppContext(context);
		if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
			new BackgroundWork(context, 2);
			// Load the update handler by name, falling back to the default one
			UpdateHandler updated = null;
			try {
				// The handler class is loaded by name; when it is absent or cannot be built, the
				// default UpdateHandler is used.
				Class<?>handlerClass = Class.forName("lib3c.ui.lib3c_updated");
				Object handler = handlerClass.newInstance();
				updated = (UpdateHandler) handler;
				updated.getClass();
			}
			catch (Exception ignored) {
				updated = new UpdateHandler();
				updated.getClass();
			}
		}
	}
}
