// Stand-in for the Kotlin standard library (FourArgFunction; library code, not this app's): Function4.
package app.core;

public interface FourArgFunction extends BaseSignals {
	Object invoke(Object first, Object second, Object third, Object fourth);
}
