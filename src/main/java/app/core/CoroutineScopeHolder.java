/*
 * Interface for any object that can hand out its ContextElementChain.
 */
package app.core;

public interface CoroutineScopeHolder {
    ContextElementChain getCoroutineContext();
}
