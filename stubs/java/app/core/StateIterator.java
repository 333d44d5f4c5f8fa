// Stand-in for the Kotlin standard library (StateIterator; library code, not this app's): an iterator over a state source.
package app.core;

public final class StateIterator implements java.util.Iterator {
	public final StateSource source;

	public StateIterator(StateSource source) {
		this.source = source;
	}

	@Override
	public boolean hasNext() {
		return source instanceof java.util.Iterator && ((java.util.Iterator) source).hasNext();
	}

	@Override
	public Object next() {
		if (!hasNext()) {
			throw new java.util.NoSuchElementException();
		}
		return ((java.util.Iterator) source).next();
	}
}
