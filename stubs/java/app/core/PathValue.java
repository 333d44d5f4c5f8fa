// Stand-in for a Play Core path holder (library code, not this app's).
package app.core;

public final class PathValue {
	public final Object path;

	public PathValue(Object path) {
		this.path = path;
	}
}
