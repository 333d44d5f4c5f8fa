// Stand-in for Play Core's split-install status codes (library code, not this app's).
package app.core;

public final class InstallStatus {
	public static final int DEFAULT = 0;

	private InstallStatus() {
	}
}
