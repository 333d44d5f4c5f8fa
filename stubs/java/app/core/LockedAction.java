// Stand-in for Play Core's action run under the asset-pack session lock (library code, not this app's).
package app.core;

public interface LockedAction {
	Object call();
}
