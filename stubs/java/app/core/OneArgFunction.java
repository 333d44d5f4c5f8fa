// Stand-in for the Kotlin standard library (OneArgFunction; library code, not this app's): Function1.
package app.core;

public interface OneArgFunction extends BaseSignals {
	Object invoke(Object value);
}
