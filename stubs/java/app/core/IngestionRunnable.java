// Stand-in for Play Core's split ingestion job (library code, not this app's). This app installs no splits, so the
// job only reports the session as installed through its callback.
package app.core;

import java.util.List;

public final class IngestionRunnable implements Runnable {
	public final IngestionParams params;
	public final List splitFiles;
	public final SplitInstallCallback callback;

	public IngestionRunnable(IngestionParams params, List splitFiles, SplitInstallCallback callback) {
		this.params = params;
		this.splitFiles = splitFiles;
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.notifyInstalled();
	}
}
