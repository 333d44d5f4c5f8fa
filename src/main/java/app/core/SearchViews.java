package app.core;

import android.app.Activity;
import core.AppUtils;
import android.database.Cursor;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.google.android.material.snackbar.Snackbar;

import lib3c.ui.widgets.lib3c_search_view;

/**
 * Builds the action bar search views, and shows short hints at the bottom of a screen.
 */
public final class SearchViews {
    /**
     * Puts a new search view in the menu item. With suggestions, the words searched before
     * (FilterStore) are offered under the field.
     *
     * @param hintId the hint text, 0 for none
     */
    public static lib3c_search_view setupSearchView(Activity activity, int hintId, String query, MenuItem item,
                                                    SearchView.OnQueryTextListener textListener,
                                                    SearchView.OnCloseListener closeListener,
                                                    SearchView.OnSuggestionListener suggestionListener,
                                                    boolean suggestions) {
        lib3c_search_view searchView = new lib3c_search_view(activity);
        if (hintId != 0) {
            searchView.setQueryHint(activity.getString(hintId));
        }
        // A kept query opens the field expanded with the text, without submitting it.
        if (query != null && query.length() != 0) {
            searchView.setIconified(false);
            searchView.setQuery(query, false);
        }
        searchView.setOnQueryTextListener(textListener);
        // Without a close listener the view closes as it would by default.
        if (closeListener != null) {
            searchView.setOnCloseListener(closeListener);
        }
        if (suggestions) {
            searchView.filterStore = new FilterStore(activity);
            // Always the "ui.hidden.tabs.rom" filters, whichever screen builds the view.
            Cursor cursor = searchView.filterStore.getFilters("ui.hidden.tabs.rom");
            if (cursor != null) {
                // the filter word is the cursor's last column (the first is its row id)
                searchView.setSuggestionsAdapter(new SimpleCursorAdapter(activity, android.R.layout.simple_list_item_1, cursor,
                        new String[]{cursor.getColumnName(cursor.getColumnCount() - 1)}, new int[]{android.R.id.text1}, 0));
            }
            // The suggestion listener is set only when suggestions are on.
            if (suggestionListener != null) {
                searchView.setOnSuggestionListener(suggestionListener);
            }
        }
        // With no item the view is only returned, for the caller to place.
        if (item != null) {
            item.setActionView(searchView);
        }
        return searchView;
    }

    /**
     * Tells the user that a reboot applies the change.
     */
    public static void showRebootHint(Activity activity, int messageId) {
        View content = activity.findViewById(android.R.id.content);
        // Without a content view, a toast shows the message instead.
        if (content != null) {
            Snackbar.make(content, messageId, Snackbar.LENGTH_LONG).show();
        } else {
            AppUtils.showToast(activity, messageId);
        }
    }
}
