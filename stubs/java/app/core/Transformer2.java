// Stand-in for the Kotlin standard library (Transformer2; library code, not this app's): Function1.
package app.core;

public interface Transformer2 extends BaseSignals {
	Object invoke(Object value);
}
