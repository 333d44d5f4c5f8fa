// Stand-in for the Kotlin standard library (ThreeArgFunction; library code, not this app's): Function3.
package app.core;

public interface ThreeArgFunction extends BaseSignals {
	Object invoke(Object first, Object second, Object third);
}
