// Stand-in for the Annimon Stream predicate used by the calendar library (library code, not this app's).
package app.core;

public interface Predicate {
	boolean test(Object value);
}
