// Stand-in for the Kotlin standard library (FoldOperation; library code, not this app's): Function2.
package app.core;

public interface FoldOperation extends BaseSignals {
	Object invoke(Object first, Object second);
}
