// Stand-in for Play Core's split-install error (library code, not this app's): carries the error code.
package app.core;

public class InstallException extends RuntimeException {
	public final int errorCode;

	public InstallException(int errorCode) {
		super("Split Install Error(" + errorCode + ")");
		this.errorCode = errorCode;
	}
}
