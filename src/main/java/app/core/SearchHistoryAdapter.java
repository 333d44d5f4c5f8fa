/*
 * Fills a search dropdown with the past "search_string" values of one history group. The full
 * history cursor is kept in historyCursor, and typed text narrows it through a FilteredCursor
 * returned by runQuery. Each row has a delete icon that removes its entry from "search_history",
 * reloads the group and swaps the new cursor in. Cursors that get replaced are closed, except the
 * history cursor, which is kept for reuse, and closeCursors closes whatever is left.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FilterQueryProvider;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cursoradapter.widget.CursorAdapter;

import ccc71.rm.R;

public final class SearchHistoryAdapter extends CursorAdapter implements FilterQueryProvider, View.OnClickListener
{
    public final Context context;
    public final String groupId;
    /**
     * Holds only the text view of the row inflated last; each row's delete icon keeps its own text
     * view in its tag.
     */
    public TextView textView;
    /**
     * The unfiltered history. runQuery returns it for a null constraint and wraps it for any
     * other, so changeCursor never closes it.
     */
    public Cursor historyCursor;

    public SearchHistoryAdapter(final Context context, final Cursor historyCursor, final String groupId) {
        super(context, historyCursor, false);
        this.context = context;
        this.groupId = groupId;
        this.historyCursor = historyCursor;
        // The adapter answers its own filter requests through runQuery.
        this.setFilterQueryProvider(this);
    }
    
    public final String getSearchString(final int n) {
        if (this.mCursor != null) {
            // This moves the adapter's shared cursor, so callers must not rely on its earlier
            // position. With no cursor, an empty string is returned.
            this.mCursor.moveToPosition(n);
            final Cursor mCursor = this.mCursor;
            return mCursor.getString(mCursor.getColumnIndex("search_string"));
        }
        return "";
    }
    
    @Override
    public final void bindView(final View view, final Context context, final Cursor cursor) {
        if (cursor != null) {
            // The text goes to the row passed in, which may be a recycled one.
            ((TextView)view.findViewById(R.id.text)).setText(cursor.getString(cursor.getColumnIndex("search_string")));
        }
    }

    public final void closeCursors() {
        try {
            // A failure to detach the cursor is ignored, so the cursors are still closed.
            super.swapCursor(null);
        }
        catch (Throwable t) {}
        final Cursor history = this.historyCursor;
        // The history cursor is closed here only when it is not also the current cursor, so one
        // cursor is never closed twice.
        if (history != this.mCursor && history != null) {
            history.close();
        }
        if (this.mCursor != null) {
            this.mCursor.close();
        }
    }
    
    @Override
    public final void changeCursor(final Cursor cursor) {
        try {
            final Cursor swapCursor = super.swapCursor(cursor);
            // The cursor that was shown before is closed, unless it is the new cursor or the
            // history cursor that runQuery will wrap again.
            if (swapCursor != null && swapCursor != cursor) {
                if (swapCursor != this.historyCursor) {
                    swapCursor.close();
                }
            }
            this.notifyDataSetChanged();
        }
        catch (Throwable t) {
            Log.w("3c.ui.utils", "Failed to set filter " + cursor, t);
        }
    }
    
    @Override
    public final View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        final View row = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.at_search_item, parent, false);
        this.textView = (TextView)row.findViewById(R.id.text);
        final AppCompatImageView deleteIcon = (AppCompatImageView)row.findViewById(R.id.img);
        // The tag ties the icon to its own row's text, so onClick deletes the entry of the row
        // that was tapped.
        deleteIcon.setTag(this.textView);
        deleteIcon.setOnClickListener(this);
        UiUtils.applyScaledTextSizes(context, (ViewGroup)row);
        return row;
    }
    
    @Override
    public final void onClick(final View view) {
        // The entry text is read when the icon is clicked, so a recycled row deletes whatever it
        // shows at that moment.
        final String entry = ((TextView)view.getTag()).getText().toString();
        final FilterStore filterStore = new FilterStore(this.context);
        final String groupId = this.groupId;
        try {
            // A failed delete is ignored, and the list is reloaded anyway.
            filterStore.getDatabase().delete("search_history", "group_id=? and search_string=?", new String[] { groupId, entry });
        }
        catch (Exception ex) {}
        // historyCursor is reassigned before changeCursor runs. The old history cursor, if it was
        // on screen, no longer matches it and is therefore closed.
        this.historyCursor = filterStore.getSearchHistory(groupId);
        filterStore.release();
        this.changeCursor(this.historyCursor);
    }
    
    @Override
    public final Cursor runQuery(final CharSequence constraint) {
        // A null constraint shows the full history unfiltered.
        if (constraint == null) {
            return this.historyCursor;
        }
        Cursor cursor;
        if (this.historyCursor != null) {
            cursor = new FilteredCursor(this.historyCursor, constraint.toString());
        }
        else {
            cursor = null;
        }
        return cursor;
    }
}
