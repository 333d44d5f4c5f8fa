// Stand-in for the Annimon Stream entry point used by the calendar library (library code, not this app's).
package app.core;

public final class ListUtils {
	private ListUtils() {
	}

	public static IteratorSequence wrap(Iterable list) {
		return IteratorSequence.fromIterable(list);
	}
}
