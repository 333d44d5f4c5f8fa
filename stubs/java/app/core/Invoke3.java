// Stand-in for the Kotlin standard library (Invoke3; library code, not this app's): Function3 of a function reference.
package app.core;

public interface Invoke3 extends BaseSignals {
	Object invoke(Object first, Object second, Object third);
}
