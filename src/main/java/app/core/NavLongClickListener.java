package app.core;

import android.view.View;
import android.widget.AdapterView;

/**
 * Long press in the navigation drawer: only rows of a shortcut entry go on to the context menu
 * (NavContextMenuListener); other rows consume the press.
 */
public final class NavLongClickListener implements AdapterView.OnItemLongClickListener {

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Untagged rows and entries with shortcutId -1 return true, so no menu opens for them.
        Object tag = view.getTag();
        // false lets the list show its context menu for the row
        return !(tag instanceof AppEntry) || ((AppEntry) tag).shortcutId == -1;
    }
}
