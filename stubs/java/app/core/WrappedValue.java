// Stand-in for the Kotlin standard library (WrappedValue; library code, not this app's): a value wrapper.
package app.core;

public interface WrappedValue {
	ValueHolder getValue();

	boolean isNullable();
}
