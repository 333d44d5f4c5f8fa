/*
 * Keyed chain of context elements that can be folded, looked up by key, pruned by key and combined
 * with another chain.
 */
package app.core;

public interface ContextElementChain {
    Object fold(Object initial, FoldOperation operation);

    ContextElement get(ContextKey key);

    ContextElementChain minusKey(ContextKey key);

    ContextElementChain plus(ContextElementChain context);
}
