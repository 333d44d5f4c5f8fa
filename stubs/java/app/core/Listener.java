// Stand-in for Play Core's split-install session state (library code, not this app's).
package app.core;

import android.app.PendingIntent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class Listener {
	public final int touchEvent;
	public final int status;
	public final int errorCode;
	public final long start;
	public final long end;
	public final List registered;
	public final List unregistered;
	public final PendingIntent pendingIntent;
	public final ArrayList backEvent;
	public final ArrayList splitFiles;

	public Listener(int sessionId, int status, int errorCode, long start, long end, List registered, List unregistered, PendingIntent pendingIntent, ArrayList backEvent) {
		this.touchEvent = sessionId;
		this.status = status;
		this.errorCode = errorCode;
		this.start = start;
		this.end = end;
		this.registered = registered;
		this.unregistered = unregistered;
		this.pendingIntent = pendingIntent;
		this.backEvent = backEvent;
		this.splitFiles = backEvent;
	}

	// Reads a session state from its broadcast bundle.
	public static Listener fromBundle(Bundle bundle) {
		return new Listener(bundle.getInt("session_id"), bundle.getInt("status"), bundle.getInt("error_code"), bundle.getLong("bytes_downloaded"), bundle.getLong("total_bytes_to_download"), bundle.getStringArrayList("module_names"), bundle.getStringArrayList("languages"), (PendingIntent) bundle.getParcelable("user_confirmation_intent"), bundle.getParcelableArrayList("split_file_intents"));
	}
}
