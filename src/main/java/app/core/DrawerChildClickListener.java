/*
 * Handles taps on drawer children. When the activity is still alive and the tapped view's tag is
 * an AppEntry with a shortcut id other than -1, it opens that shortcut's activity without
 * animations. It then saves the drawer scroll position, selects the tapped child, closes the
 * drawer and returns true. In every other case it returns false, leaving the click to the list.
 * The activity is held through a WeakReference, so the listener does not keep it alive.
 */
package app.core;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;

import java.lang.ref.WeakReference;

import lib3c.ui.widgets.lib3c_drawer_layout;

public final class DrawerChildClickListener implements ExpandableListView.OnChildClickListener {
    public final WeakReference activityRef;
    public final ExpandableListView listView; // expandableList
    public final lib3c_drawer_layout drawer;

    public DrawerChildClickListener(WeakReference activityRef, ExpandableListView listView, lib3c_drawer_layout drawer) {
        this.activityRef = activityRef;
        this.listView = listView;
        this.drawer = drawer;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        AppEntry appEntry;
        boolean handled = false;
        Activity activity = (Activity) this.activityRef.get();
        if ((activity != null) && (appEntry = (AppEntry) view.getTag()) != null && appEntry.shortcutId != -1) {
            AppUtils.showShortcutActivity(activity, appEntry.shortcutId);
            Window window = activity.getWindow();
            // Clearing the window animations and the pending transition makes the switch happen
            // without any visible transition.
            window.setWindowAnimations(0);
            activity.overridePendingTransition(0, 0);
            NavigationDrawerAdapter.saveScrollPosition(activity);
            ExpandableListView listView = this.listView; // expandableList
            listView.setSelectedChild(groupPosition, childPosition, true);
            lib3c_drawer_layout drawer = this.drawer;
            drawer.closeDrawer(listView);
            handled = true;
        }
        return handled;
    }
}
