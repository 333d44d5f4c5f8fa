/*
 * Swipe-to-refresh handler that reloads the browse dialog by browsing again to the file it
 * currently shows.
 */
package app.core;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final BrowseDialog dialog;

    public RefreshListener(BrowseDialog dialog) {
        this.dialog = dialog;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        dialog.browseTo(dialog.currentFile);
    }
}
