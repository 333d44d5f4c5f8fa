/*
 * List adapter that is also Selectable and reports a count of visible items.
 */
package app.core;

import android.widget.ListAdapter;

public interface SelectableListAdapter extends ListAdapter, Selectable {
    int getVisibleCount();
}
