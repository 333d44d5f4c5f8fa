// Stand-in for a library predicate interface of unclear origin (library code, not this app's).
package app.core;

public interface Condition {
	boolean test(Object obj);
}
