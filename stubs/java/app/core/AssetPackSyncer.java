// Stand-in for Play Core's asset-pack syncer logger (library code, not this app's).
package app.core;

import android.util.Log;

public final class AssetPackSyncer {
	public static final Logger log = new Logger();

	private AssetPackSyncer() {
	}

	public static final class Logger {
		public void error(String message, Object[] args) {
			Log.e("PlayCore", LogHelper.format("AssetPackSyncer", message, args));
		}
	}
}
