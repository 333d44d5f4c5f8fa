package app.core;

import com.google.android.material.search.SearchView;

/**
 * Runs one of four SearchView actions chosen by the action code, so a single class can be posted
 * for any of them.
 */
public final class SearchViewRunnable implements Runnable {
    public final int action;
    public final SearchView searchView;

    public SearchViewRunnable(SearchView searchView, int action) {
        this.action = action;
        this.searchView = searchView;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                SearchView.d(this.searchView);
                return;
            case 1:
                SearchView.e(this.searchView);
                return;
            case 2:
                this.searchView.show();
                return;
            default:
                this.searchView.requestFocusAndShowKeyboardIfNeeded();
        }
    }
}
