// Stand-in for the Kotlin standard library (FunctionTypeBase; library code, not this app's): KCallable.
package app.core;

public interface FunctionTypeBase {
	boolean isSuspend();
}
