package app.core;

import android.view.View;

import com.google.android.material.search.SearchView;

/**
 * Routes one click to one of three static SearchView handlers, chosen by mode.
 */
public final class SearchViewClickListener implements View.OnClickListener {
    public final int mode;
    public final SearchView searchView;

    public SearchViewClickListener(SearchView searchView, int mode) {
        this.mode = mode;
        this.searchView = searchView;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 and 1 are matched; any other mode falls through to the default handler.
        switch (this.mode) {
            case 0:
                SearchView.j(this.searchView, view);
                break;
            case 1:
                SearchView.f(this.searchView, view);
                break;
            default:
                SearchView.a(this.searchView, view);
        }
    }
}
