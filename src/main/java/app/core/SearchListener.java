package app.core;

import android.database.Cursor;

import androidx.appcompat.widget.SearchView;
import androidx.cursoradapter.widget.CursorAdapter;

import java.lang.ref.WeakReference;

import lib3c.ui.widgets.lib3c_search_view;

/**
 * Listens to a fragment's action bar search view without holding the fragment: text and close go
 * to the fragment, a picked suggestion becomes the submitted query.
 */
public final class SearchListener implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, SearchView.OnSuggestionListener {
    /**
     * Weak, so a live search view does not keep a closed fragment; each call then answers false.
     */
    public final WeakReference<FilterFragment> fragmentRef;
    /**
     * Set by the caller after the view is built; suggestion clicks do nothing while it is null.
     */
    public lib3c_search_view searchView;

    public SearchListener(FilterFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public final boolean onClose() {
        FilterFragment fragment = fragmentRef.get();
        // false on a cleared fragment lets the view close as usual.
        return fragment != null && fragment.onClose();
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        FilterFragment fragment = fragmentRef.get();
        return fragment != null && fragment.onQueryTextChange(newText);
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        FilterFragment fragment = fragmentRef.get();
        return fragment != null && fragment.onQueryTextSubmit(query);
    }

    @Override
    public final boolean onSuggestionClick(int position) {
        if (searchView == null) return false;
        CursorAdapter adapter = searchView.getSuggestionsAdapter();
        if (adapter == null) return false;
        Cursor cursor = (Cursor) adapter.getItem(position);
        if (cursor == null) return false;
        // the filter word is the cursor's last column (the first is its row id)
        searchView.setQuery(cursor.getString(cursor.getColumnCount() - 1), true);
        return true;
    }

    @Override
    public final boolean onSuggestionSelect(int position) {
        // false leaves the selection to the view's default handling.
        return false;
    }
}
