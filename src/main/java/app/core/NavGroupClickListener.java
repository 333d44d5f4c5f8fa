/*
 * Handles group clicks in the navigation drawer's expandable list. A group whose tag is an
 * AppEntry with a shortcut id and no children launches that shortcut and closes the drawer. An
 * expandable entry instead flips its expanded flag and saves the expanded group positions as a
 * comma-separated preference string. The listener returns true, consuming the click, only when the
 * adapter is not interactive.
 */
package app.core;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

import java.lang.ref.WeakReference;

import lib3c.ui.widgets.lib3c_drawer_layout;

public final class NavGroupClickListener implements ExpandableListView.OnGroupClickListener {

    public final WeakReference activityRef;

    public final ExpandableListView listView;

    public final lib3c_drawer_layout drawer;

    public NavGroupClickListener(WeakReference activityRef, ExpandableListView listView, lib3c_drawer_layout drawer) {
        this.activityRef = activityRef;
        this.listView = listView;
        this.drawer = drawer;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        Activity activity = (Activity) activityRef.get();
        // False lets the list run its own expand or collapse, and that includes the case where the
        // activity is gone.
        boolean ret = false;
        if (activity != null) {
            NavigationDrawerAdapter adapter = (NavigationDrawerAdapter) parent.getExpandableListAdapter();
            if (adapter == null || adapter.interactive) {
                AppEntry shortcut = (AppEntry) view.getTag();
                if (shortcut != null && shortcut.shortcutId != -1 && adapter != null && adapter.getChildrenCount(groupPosition) == 0) {
                    // Launch the shortcut
                    AppUtils.showShortcutActivity(activity, shortcut.shortcutId);
                    // Zero window animations and a zero pending transition make the launch switch
                    // screens without animation.
                    activity.getWindow().setWindowAnimations(0);
                    activity.overridePendingTransition(0, 0);
                    NavigationDrawerAdapter.saveScrollPosition(activity);
                    listView.setSelectedGroup(groupPosition);
                    drawer.closeDrawer(listView);
                } else {
                    // Update sub-menu expansion
                    if (shortcut != null && shortcut.expandable) {
                        shortcut.expanded = !shortcut.expanded;
                        String prefs = core.AppUtils.getPrefString("PREFS.NAV.BAR.HIDDEN.EXPANDED", "");
                        // Expanding appends the position: "" becomes "4", and "2" becomes "2,4".
                        if (shortcut.expanded) {
                            if (prefs.length() != 0) {
                                prefs = prefs.concat(",");
                            }
                            prefs = prefs + groupPosition;
                        } else if (prefs.contains(",")) {
                            // Each position is matched whole between commas, so removing 1 from
                            // "11,1" gives "11".
                            prefs = ("," + prefs + ",").replace("," + groupPosition + ",", ",");
                            // Drops the added leading and trailing commas; Math.max keeps the end
                            // index from falling below the start index.
                            prefs = prefs.substring(1, Math.max(1, prefs.length() - 1));
                        } else {
                            // With no comma the string holds one position at most, and collapsing
                            // clears it outright.
                            prefs = "";
                        }
                        core.AppUtils.putPrefString("PREFS.NAV.BAR.HIDDEN.EXPANDED", prefs);
                    }
                }
            } else {
                ret = true;
            }
        }
        return ret;
    }
}
