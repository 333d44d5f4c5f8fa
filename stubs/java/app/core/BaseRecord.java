// Stand-in for Play Core's binder stub base of its split-install service protocol (library code, not this app's).
package app.core;

public abstract class BaseRecord {
	public final int value;

	protected BaseRecord(int value) {
		this.value = value;
	}
}
