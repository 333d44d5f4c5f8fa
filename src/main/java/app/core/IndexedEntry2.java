/*
 * An OptionItem that also holds a column index, a row index and a long offset, all set once at
 * construction.
 */
package app.core;

public final class IndexedEntry2 extends OptionItem {
        public final int columnIndex;
        public final int rowIndex;
        public final long offset;

        public IndexedEntry2(int id, String path, int columnIndex, int rowIndex, long offset) {
            super(id, path);
            this.columnIndex = columnIndex;
            this.rowIndex = rowIndex;
            this.offset = offset;
        }
    }
