/*
 * Iterator that yields only the source elements that pass the predicate, looking one element
 * ahead. hasNext advances the source to the next match or to the end and caches the outcome, and
 * next hands out the cached element. Removal is not supported.
 */
package app.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class FilteringIterator implements Iterator {
    public final Iterator source;
    public final Predicate filter;
    public Object nextValue;
    public boolean hasPeeked;
    public boolean hasNextValue;

    public FilteringIterator(Iterator source, Predicate filter) {
        this.source = source;
        this.filter = filter;
    }

    @Override
    public final boolean hasNext() {
        Object next;
        // A cached peek means repeated hasNext calls do not advance the source. With source
        // [1,2,3] and an even-number filter, hasNext consumes 1 and 2, caches 2, and returns true
        // every time until next is called.
        if (!this.hasPeeked) {
            do {
                if (!this.source.hasNext()) {
                    this.hasNextValue = false;
                    this.hasPeeked = true;
                    return this.hasNextValue;
                }
                next = this.source.next();
                this.nextValue = next;
            } while (!this.filter.test(next));
            this.hasNextValue = true;
            this.hasPeeked = true;
        }
        return this.hasNextValue;
    }

    @Override
    public final Object next() {
        // Calling next without calling hasNext first still runs the lookahead.
        if (!this.hasPeeked) {
            this.hasNextValue = hasNext();
        }
        if (!this.hasNextValue) {
            throw new NoSuchElementException();
        }
        // Clearing the flag makes the next hasNext fetch a fresh element.
        this.hasPeeked = false;
        return this.nextValue;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("remove not supported");
    }
}
