/*
 * Adapts a StateSource to Iterable so it can be walked by for-each; each iterator() call returns a
 * new StateIterator over the same source.
 */
package app.core;

import java.util.Iterator;

public final class StateIterable implements Iterable, MappedMarker {
    public final StateSource source;

    public StateIterable(StateSource source) {
        this.source = source;
    }

    @Override
    public Iterator iterator() {
        StateSource src = this.source;
        return new StateIterator(src);
    }
}
