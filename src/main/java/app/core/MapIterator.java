package app.core;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates a CompactMap, yielding entries for kind 0, keys for kind 1 and values otherwise, and
 * fails fast when the map changes other than through remove.
 */
public final class MapIterator implements Iterator, MutableIteratorMarker {
    public int index;
    public final int kind;
    public int lastReturned;
    public final CompactMap map;
    public int expectedModCount = 0;

    public MapIterator(CompactMap map, int kind) {
        this.kind = kind;
        Assertions.checkParameterNotNull(map, "map");
        this.map = map;
        this.lastReturned = -1;
        this.expectedModCount = this.map.modCount;
        // Positions index on the first occupied slot so hasNext is correct before the first next.
        advanceToNextValid();
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.index < this.map.length;
    }

    @Override // java.util.Iterator
    public final Object next() {
        switch (this.kind) {
            case 0:
                checkForComodification();
                int i2 = this.index;
                CompactMap map1 = this.map;
                if (i2 >= map1.length) {
                    throw new NoSuchElementException();
                }
                this.index = i2 + 1;
                this.lastReturned = i2;
                CompactMapEntry entry = new CompactMapEntry(this.map, i2);
                advanceToNextValid();
                return entry;
            case 1:
                checkForComodification();
                int i3 = this.index;
                CompactMap map2 = this.map;
                if (i3 >= map2.length) {
                    throw new NoSuchElementException();
                }
                this.index = i3 + 1;
                this.lastReturned = i3;
                Object keyInst = this.map.keys[this.lastReturned];
                advanceToNextValid();
                return keyInst;
            default:
                checkForComodification();
                int i4 = this.index;
                CompactMap map3 = this.map;
                if (i4 >= map3.length) {
                    throw new NoSuchElementException();
                }
                this.index = i4 + 1;
                this.lastReturned = i4;
                Object[] objArr = this.map.values;
                Assertions.checkNotNull(objArr);
                Object valInst = objArr[this.lastReturned];
                advanceToNextValid();
                return valInst;
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        checkForComodification();
        int i = this.lastReturned;
        // lastReturned is -1 before the first next and after each remove, so remove works once per
        // next.
        if (i != -1) {
            CompactMap map = this.map;
            map.checkMutable();
            map.removeEntryAt(this.lastReturned);
            this.lastReturned = -1;
            // Resyncs the expected count so this iterator's own removal is not reported as a
            // concurrent change.
            this.expectedModCount = this.map.modCount;
            return;
        }
        throw new IllegalStateException("Call next() before removing element from the iterator.");
    }

    public final void checkForComodification() {
        if (this.map.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }

    // Skips slots that hold no entry
    public final void advanceToNextValid() {
        while (true) {
            int i = this.index;
            CompactMap map = this.map;
            // A negative presence value marks an empty slot.
            if (i < map.length && map.presence[i] < 0) {
                this.index = i + 1;
            } else {
                return;
            }
        }
    }
}
