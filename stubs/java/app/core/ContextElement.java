// Stand-in for the Kotlin standard library (ContextElement; library code, not this app's): CoroutineContext.Element.
package app.core;

public interface ContextElement extends ContextElementChain {
	ContextKey getKey();
}
