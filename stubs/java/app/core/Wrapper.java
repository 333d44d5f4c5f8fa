// Stand-in for the Annimon Stream comparator holder used by the calendar library (library code, not this app's).
package app.core;

import java.util.Comparator;

public final class Wrapper {
	public final Comparator comparator;

	public Wrapper(Comparator comparator) {
		this.comparator = comparator;
	}
}
