// Stand-in for Play Core's asset-pack session error (library code, not this app's).
package app.core;

public class SessionNotFoundException extends RuntimeException {
	public final int sessionId;

	public SessionNotFoundException(String message) {
		this(message, -1);
	}

	public SessionNotFoundException(String message, int sessionId) {
		super(message);
		this.sessionId = sessionId;
	}
}
