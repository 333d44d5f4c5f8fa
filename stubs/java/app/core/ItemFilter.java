// Stand-in for a library item filter of unclear origin (library code, not this app's): the filter a Condition negates.
package app.core;

public interface ItemFilter {
	boolean test(Object obj);
}
