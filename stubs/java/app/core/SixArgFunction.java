// Stand-in for the Kotlin standard library (SixArgFunction; library code, not this app's): Function6.
package app.core;

public interface SixArgFunction extends BaseSignals {
	Object invoke(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth);
}
