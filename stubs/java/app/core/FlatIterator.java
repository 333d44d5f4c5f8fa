// Stand-in for the Annimon Stream sorting iterator used by the calendar library (library code, not this app's):
// hands out the source's elements in the wrapper's order.
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class FlatIterator implements Iterator {
	private final Iterator source;
	private final Wrapper wrapper;
	private Iterator sorted;

	public FlatIterator(Iterator source, Wrapper wrapper) {
		this.source = source;
		this.wrapper = wrapper;
	}

	private Iterator sorted() {
		if (sorted == null) {
			ArrayList list = new ArrayList();
			while (source.hasNext()) {
				list.add(source.next());
			}
			Collections.sort(list, wrapper.comparator);
			sorted = list.iterator();
		}
		return sorted;
	}

	@Override
	public boolean hasNext() {
		return sorted().hasNext();
	}

	@Override
	public Object next() {
		return sorted().next();
	}
}
