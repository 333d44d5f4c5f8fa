// Stand-in for the Kotlin standard library (EmptyListImpl; library code, not this app's): EmptyList.
package app.core;

public abstract class EmptyListImpl {
	public static final java.util.List INSTANCE = java.util.Collections.emptyList();
}
