package app.core;

import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows only the rows of a search history cursor whose search string contains a text.
 */
public final class FilteredCursor extends CursorWrapper {
    /**
     * Positions of the matching rows in the wrapped cursor, in their original order. Filtered
     * position i maps to rows.get(i).
     */
    private final ArrayList<Integer> rows = new ArrayList<>();
    private int position = -1;

    public FilteredCursor(Cursor cursor, String filter) {
        super(cursor);
        // Matching is case-insensitive in the default locale. An empty filter keeps every row
        // whose string is not null.
        String text = filter.toLowerCase(Locale.getDefault());
        int column = cursor.getColumnIndex("search_string");
        if (cursor.moveToFirst()) {
            do {
                // Without a search_string column no row matches, which gives an empty cursor.
                String value = column != -1 ? cursor.getString(column) : null;
                if (value != null && value.toLowerCase(Locale.getDefault()).contains(text))
                    rows.add(cursor.getPosition());
            } while (cursor.moveToNext());
        }
        moveToPosition(-1);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public boolean moveToPosition(int pos) {
        // Moves out of range clamp to -1 or to the count and return false without moving the
        // wrapped cursor.
        if (pos < 0) {
            position = -1;
            return false;
        }
        if (pos >= rows.size()) {
            position = rows.size();
            return false;
        }
        position = pos;
        // Example: with rows [2, 5], pos 1 moves the wrapped cursor to row 5.
        return super.moveToPosition(rows.get(pos));
    }

    @Override
    public boolean move(int offset) {
        return moveToPosition(position + offset);
    }

    @Override
    public boolean moveToFirst() {
        return moveToPosition(0);
    }

    @Override
    public boolean moveToLast() {
        return moveToPosition(rows.size() - 1);
    }

    @Override
    public boolean moveToNext() {
        return moveToPosition(position + 1);
    }

    @Override
    public boolean moveToPrevious() {
        return moveToPosition(position - 1);
    }

    @Override
    public boolean isFirst() {
        return position == 0 && !rows.isEmpty();
    }

    @Override
    public boolean isLast() {
        return !rows.isEmpty() && position == rows.size() - 1;
    }

    @Override
    public boolean isBeforeFirst() {
        // An empty cursor counts as both before first and after last.
        return rows.isEmpty() || position == -1;
    }

    @Override
    public boolean isAfterLast() {
        return rows.isEmpty() || position == rows.size();
    }
}
