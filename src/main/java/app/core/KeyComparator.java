/*
 * Orders objects by the key that keyExtractor.apply returns for each; the two keys are cast to
 * Comparable, so keys of unrelated types throw ClassCastException.
 */
package app.core;

import java.util.Comparator;

public final class KeyComparator implements Comparator {
    public final Predicate2 keyExtractor;

    public KeyComparator(Predicate2 keyExtractor) {
        this.keyExtractor = keyExtractor;
    }

    @Override // java.util.Comparator
    public final int compare(Object a, Object b) {
        return ((Comparable) this.keyExtractor.apply(a)).compareTo((Comparable) this.keyExtractor.apply(b));
    }
}
