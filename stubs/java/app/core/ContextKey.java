// Stand-in for the Kotlin standard library (ContextKey; library code, not this app's): CoroutineContext.Key.
package app.core;

public interface ContextKey {
}
