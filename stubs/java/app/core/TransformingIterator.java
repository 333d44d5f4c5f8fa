// Stand-in for the Annimon Stream iterators used by the calendar library (library code, not this app's): walks an
// iterable, or the elements of an iterator that pass a predicate.
package app.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class TransformingIterator implements Iterator {
	private final Iterator source;
	private final Predicate2 predicate;
	private Object nextValue;
	private boolean peeked;
	private boolean hasNextValue;

	public TransformingIterator(Iterable iterable) {
		this(iterable.iterator(), null);
	}

	public TransformingIterator(Iterator source, Predicate2 predicate) {
		this.source = source;
		this.predicate = predicate;
	}

	@Override
	public boolean hasNext() {
		if (!peeked) {
			hasNextValue = false;
			while (source.hasNext()) {
				Object value = source.next();
				if (predicate == null || Boolean.TRUE.equals(predicate.apply(value))) {
					nextValue = value;
					hasNextValue = true;
					break;
				}
			}
			peeked = true;
		}
		return hasNextValue;
	}

	@Override
	public Object next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		peeked = false;
		return nextValue;
	}
}
