/*
 * Holds a volatile _state field plus a static updater for lock-free atomic reads and
 * compare-and-set on it.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicState extends LockFreeNode {
    public static final AtomicReferenceFieldUpdater stateUpdater = AtomicReferenceFieldUpdater.newUpdater(AtomicState.class, Object.class, "_state");
    private volatile Object _state;
}
