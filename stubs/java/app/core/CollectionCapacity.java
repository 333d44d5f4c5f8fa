// Stand-in for the Kotlin standard library (CollectionCapacity; library code, not this app's): MapsKt.mapCapacity.
package app.core;

public abstract class CollectionCapacity {
	public static int capacity(int expectedSize) {
		if (expectedSize < 0) {
			return expectedSize;
		}
		if (expectedSize < 3) {
			return expectedSize + 1;
		}
		return expectedSize < 1073741824 ? (int) ((expectedSize / 0.75f) + 1.0f) : Integer.MAX_VALUE;
	}
}
