// Stand-in for Play Core's local-testing split-install session state (library code, not this app's).
package app.core;

import java.util.List;

public final class SessionState {
	public final int sessionId;
	public final int status;
	public final int errorCode;
	public final long bytesDownloaded;
	public final long totalBytes;
	public final List moduleNames;
	public final List languages;

	private SessionState(int sessionId, int status, int errorCode, long bytesDownloaded, long totalBytes, List moduleNames, List languages) {
		this.sessionId = sessionId;
		this.status = status;
		this.errorCode = errorCode;
		this.bytesDownloaded = bytesDownloaded;
		this.totalBytes = totalBytes;
		this.moduleNames = moduleNames;
		this.languages = languages;
	}

	public static SessionState create(int sessionId, int status, int errorCode, long bytesDownloaded, long totalBytes, List moduleNames, List languages) {
		return new SessionState(sessionId, status, errorCode, bytesDownloaded, totalBytes, moduleNames, languages);
	}
}
