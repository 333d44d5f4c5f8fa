// Stand-in for Play Core's per-module logger (library code, not this app's): formats like LogHelper and logs under
// the PlayCore tag.
package app.core;

import android.util.Log;

public final class PlayLogger {
	public final String tag;

	public PlayLogger(String tag) {
		this.tag = tag;
	}

	private void print(int priority, String message, Object[] args) {
		if (Log.isLoggable("PlayCore", priority)) {
			Log.println(priority, "PlayCore", LogHelper.format(tag, message, args));
		}
	}

	public void debug(String message, Object... args) {
		print(Log.DEBUG, message, args);
	}

	public void logDebug(String message, Object... args) {
		print(Log.DEBUG, message, args);
	}

	public void verbose(String message, Object... args) {
		print(Log.VERBOSE, message, args);
	}

	public void info(String message, Object... args) {
		print(Log.INFO, message, args);
	}

	public void logInfo(String message, Object... args) {
		print(Log.INFO, message, args);
	}

	public void log(String message, Object... args) {
		print(Log.INFO, message, args);
	}

	public void warn(String message, Object... args) {
		print(Log.WARN, message, args);
	}

	public void error(String message, Object... args) {
		print(Log.ERROR, message, args);
	}
}
