/*
 * Wraps an iterator as a lazy, chainable sequence. Each chaining call wraps the current iterator
 * in another iterator and returns a new sequence, and only firstOptional and toList pull elements.
 * Derived sequences share the underlying iterator, so reading any one of them advances the others.
 */
package app.core;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Iterator;

public final class IteratorSequence implements Closeable {
    public final Iterator iterator;

    public IteratorSequence(Iterator iterator) {
        this.iterator = iterator;
    }

    public static IteratorSequence fromIterable(Iterable iterable) {
        // getClass() throws NullPointerException at once for a null iterable.
        iterable.getClass();
        return new IteratorSequence(new TransformingIterator(iterable));
    }

    public final IteratorSequence map(Predicate transform) {
        return new IteratorSequence(new FilteringIterator(this.iterator, transform));
    }

    public final Optional firstOptional() {
        // Yields EMPTY when nothing remains; otherwise it wraps the next element, which must be
        // non-null because the Optional constructor rejects null.
        return this.iterator.hasNext() ? new Optional(this.iterator.next()) : Optional.EMPTY;
    }

    public final IteratorSequence filter(Predicate2 predicate) {
        return new IteratorSequence(new TransformingIterator(this.iterator, predicate));
    }

    @Override
    public final void close() {
    }

    public final IteratorSequence mapNonNull(Predicate2 predicate) {
        Wrapper wrapper = new Wrapper(new KeyComparator(predicate));
        return new IteratorSequence(new FlatIterator(this.iterator, wrapper));
    }

    /**
     * Drains whatever the iterator has left, so a second call on the same sequence returns an
     * empty list.
     */
    public final ArrayList toList() {
        ArrayList list = new ArrayList();
        while (this.iterator.hasNext()) {
            list.add(this.iterator.next());
        }
        return list;
    }
}
