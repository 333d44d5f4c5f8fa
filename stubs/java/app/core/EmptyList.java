// Stand-in for the Kotlin standard library (EmptyList; library code, not this app's): EmptyList.
package app.core;

public abstract class EmptyList {
	public static final java.util.List INSTANCE = java.util.Collections.emptyList();
}
