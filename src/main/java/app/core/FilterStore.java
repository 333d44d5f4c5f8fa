package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * Search words typed in search views, kept per group in the searches database.
 */
public final class FilterStore extends SafeDatabase {
    // the group of the hidden tabs search, the one search view of the app
    public static final String DEFAULT_GROUP = "ui.hidden.tabs.rom";

    public FilterStore(Context context) {
        super(context, new TaskFactory(22));
    }

    public FilterStore(Context context, DatabaseSchema schema) {
        super(context, schema);
    }

    public boolean addFilter(String text) {
        return addFilter(DEFAULT_GROUP, text);
    }

    // true when the word was not stored yet
    public boolean addFilter(String group, String text) {
        // Null or empty words are never stored and give false.
        if (text == null || text.isEmpty())
            return false;
        // Exact match within the group only. The same word in another group gets its own row, and
        // case counts.
        Cursor cursor = getDatabase().query("search_history", new String[]{"_id"}, "group_id=? and search_string=?",
                new String[]{group, text}, null, null, null);
        try {
            if (cursor != null && cursor.getCount() != 0)
                return false;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put("group_id", group);
        values.put("search_string", text);
        // insert returns -1 on failure, which also gives false.
        return getDatabase().insert("search_history", null, values) != -1;
    }

    // _id and search_string of a group, newest first
    public Cursor getFilters(String group) {
        // The highest _id comes first, so the word added last is listed first. The caller owns and
        // closes the cursor.
        return getDatabase().query("search_history", new String[]{"_id", "search_string"}, "group_id=?",
                new String[]{group}, null, null, "_id desc");
    }

    public Cursor getSearchHistory(String group) {
        return getFilters(group);
    }
}
