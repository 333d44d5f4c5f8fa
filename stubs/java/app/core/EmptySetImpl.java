// Stand-in for the Kotlin standard library (EmptySetImpl; library code, not this app's): EmptySet.
package app.core;

public abstract class EmptySetImpl {
	public static final java.util.Set INSTANCE = java.util.Collections.emptySet();
}
