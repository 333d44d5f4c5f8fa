package core;

import android.util.Log;

/**
 * Default update handler of lib3c_application_updated, used when the app has no
 * lib3c.ui.lib3c_updated of its own: the update work is then only that of BackgroundWork.
 */
public class UpdateHandler {
	/**
	 * Does nothing but log that the app was updated.
	 */
	public UpdateHandler() {
		Log.i("3c.ui", "App updated, no update handler of its own");
	}
}
