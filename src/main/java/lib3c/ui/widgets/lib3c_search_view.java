package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SearchView;
import androidx.cursoradapter.widget.CursorAdapter;

import app.core.FilterStore;

/**
 * Search field of the action bar; filterStore holds the words searched before, offered as
 * suggestions (see SearchViews.setupSearchView).
 */
public class lib3c_search_view extends SearchView {
	public FilterStore filterStore;

	public lib3c_search_view(Context context) {
		super(context);
	}

	public lib3c_search_view(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Drops the listeners and closes the suggestions, when the view is no longer used.
	 */
	public void release() {
		setOnQueryTextListener(null);
		setOnCloseListener(null);
		setOnSuggestionListener(null);
		// changeCursor(null) closes the cursor the adapter held before the adapter is detached
		// from the view.
		CursorAdapter adapter = getSuggestionsAdapter();
		if (adapter != null) {
			adapter.changeCursor(null);
			setSuggestionsAdapter(null);
		}
		// The store is nulled after closing, so calling release twice does not close it again.
		if (filterStore != null) {
			filterStore.close();
			filterStore = null;
		}
	}
}
