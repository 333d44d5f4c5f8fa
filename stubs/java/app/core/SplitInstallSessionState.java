// Stand-in for Play Core's split-install session state (library code, not this app's).
package app.core;

import android.app.PendingIntent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class SplitInstallSessionState {
	public final int sessionId;
	public final int status;
	public final int errorCode;
	public final long bytesDownloaded;
	public final long totalBytesToDownload;
	public final List registered;
	public final List unregistered;
	public final PendingIntent pendingIntent;
	public final ArrayList splitFileIntents;
	public final ArrayList splitFiles;

	public SplitInstallSessionState(int sessionId, int status, int errorCode, long bytesDownloaded, long totalBytesToDownload, List registered, List unregistered, PendingIntent pendingIntent, ArrayList splitFileIntents) {
		this.sessionId = sessionId;
		this.status = status;
		this.errorCode = errorCode;
		this.bytesDownloaded = bytesDownloaded;
		this.totalBytesToDownload = totalBytesToDownload;
		this.registered = registered;
		this.unregistered = unregistered;
		this.pendingIntent = pendingIntent;
		this.splitFileIntents = splitFileIntents;
		this.splitFiles = splitFileIntents;
	}

	// Reads a session state from its broadcast bundle.
	public static SplitInstallSessionState fromBundle(Bundle bundle) {
		return new SplitInstallSessionState(bundle.getInt("session_id"), bundle.getInt("status"), bundle.getInt("error_code"), bundle.getLong("bytes_downloaded"), bundle.getLong("total_bytes_to_download"), bundle.getStringArrayList("module_names"), bundle.getStringArrayList("languages"), (PendingIntent) bundle.getParcelable("user_confirmation_intent"), bundle.getParcelableArrayList("split_file_intents"));
	}
}
