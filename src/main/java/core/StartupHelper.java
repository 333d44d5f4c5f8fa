package core;

import android.app.Application;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

import lib3c.lib3c_root;

/**
 * First set-up of the process: a crash is appended to support/crash_reports.txt in the app's
 * data folder (sent with the next support report), then handled as before.
 */
public final class StartupHelper {
	public static void init(Application application) {
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		// Installed once: a second init keeps the first handler.
		if (previous instanceof CrashLogger)
			return;
		// The earlier handler is kept and called after logging, so the crash still reaches it.
		Thread.setDefaultUncaughtExceptionHandler(new CrashLogger(previous));
	}

	public static final class CrashLogger implements Thread.UncaughtExceptionHandler {
		public final Thread.UncaughtExceptionHandler previous;

		public CrashLogger(Thread.UncaughtExceptionHandler previous) {
			this.previous = previous;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			try {
				// Without an app context there is no data folder, and the crash goes on unlogged.
				if (lib3c_root.getAppContext() != null) {
					File dir = new File(AppUtils.resolveDataDirectory(lib3c_root.getAppContext()) + "support");
					dir.mkdirs();
					// Opened to append, so earlier reports in the file are kept.
					try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "crash_reports.txt"), true))) {
						out.println(new Date() + " in thread " + thread.getName() + ":");
						ex.printStackTrace(out);
						out.println();
					}
				}
			} catch (Throwable e) {
				// Any failure while saving is swallowed so the previous handler still runs.
				Log.e("3c.app", "Failed to save crash report", e);
			}
			if (previous != null)
				previous.uncaughtException(thread, ex);
		}
	}
}
