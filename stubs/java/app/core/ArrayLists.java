// Stand-in for the Kotlin standard library (ArrayLists; library code, not this app's): ArraysUtilJVM.asList.
package app.core;

public abstract class ArrayLists {
	public static java.util.List wrap(Object[] elements) {
		return java.util.Arrays.asList(elements);
	}
}
