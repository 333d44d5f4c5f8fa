// Stand-in for Play Core's parcel helper constants (library code, not this app's).
package app.core;

public final class ParcelHelper {
	public static final int flags = 0;

	private ParcelHelper() {
	}
}
