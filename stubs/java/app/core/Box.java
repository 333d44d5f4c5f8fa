// Stand-in for Play Core's DI value box (library code, not this app's).
package app.core;

public final class Box {
	public final Object value;

	public Box(Object value) {
		this.value = value;
	}
}
