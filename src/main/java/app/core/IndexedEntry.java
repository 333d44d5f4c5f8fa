/*
 * Immutable record pairing an int start and end with an EntryHandler, all set once in the
 * constructor.
 */
package app.core;

public final class IndexedEntry {
    public final int start;
    public final int end;
    public final EntryHandler handler;

    public IndexedEntry(int start, int end, EntryHandler handler) {
        this.start = start;
        this.end = end;
        this.handler = handler;
    }
}
