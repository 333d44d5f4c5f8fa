package app.core;

import android.view.ContextMenu;
import android.view.View;
import android.widget.ExpandableListView;

import java.lang.ref.WeakReference;

import ccc71.rm.R;

import core.AppUtils;

/**
 * Context menu of the navigation drawer: hide the pressed entry, show all hidden entries, or
 * remove the navigation bar. The activity (BaseActivity2) handles the chosen item.
 */
public final class NavContextMenuListener implements View.OnCreateContextMenuListener {
    public final WeakReference activityRef;

    public NavContextMenuListener(WeakReference activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The activity is held weakly; once it is gone or of another type, no items are added.
        Object activity = activityRef.get();
        if (!(activity instanceof BaseActivity2))
            return;
        BaseActivity2 baseActivity = (BaseActivity2) activity;

        // The pressed row carries its entry as tag; the activity keeps it for the chosen item.
        View target = v;
        // In an expandable list the pressed row is the menu info's target view, not v.
        if (menuInfo instanceof ExpandableListView.ExpandableListContextMenuInfo)
            target = ((ExpandableListView.ExpandableListContextMenuInfo) menuInfo).targetView;
        // Cleared first so an entry left from an earlier menu does not offer "hide" for a row
        // without one.
        baseActivity.shortcutMenuAppEntry = null;
        if (target != null)
            baseActivity.onCreateContextMenu(menu, target, menuInfo);

        if (baseActivity.shortcutMenuAppEntry != null)
            menu.add(0, R.id.menu_hide_item, 0, R.string.text_hide_item);
        String hidden = AppUtils.getPrefString("PREFS.NAV.BAR.HIDDEN.ITEMS", "");
        // "Show all" appears only while the hidden list is not empty.
        if (hidden != null && hidden.length() != 0)
            menu.add(0, R.id.menu_show_all_items, 0, R.string.text_show_all_items);
        menu.add(0, R.id.menu_hide_all_item, 0, R.string.text_remove_nav_bar);
    }
}
