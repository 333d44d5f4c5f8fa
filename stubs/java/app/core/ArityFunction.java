// Stand-in for the Kotlin standard library (ArityFunction; library code, not this app's): FunctionBase, a function that reports its arity.
package app.core;

public interface ArityFunction extends BaseSignals {
	int getArity();
}
