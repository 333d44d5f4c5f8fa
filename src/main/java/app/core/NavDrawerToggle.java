package app.core;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

import java.lang.ref.WeakReference;

import lib3c.ui.widgets.lib3c_drawer_layout;

/**
 * Drawer toggle of the navigation drawer: the list scroll position is saved when the drawer
 * closes, so the next screen's drawer opens at the same place.
 */
public final class NavDrawerToggle extends DrawerToggle {
    public final ExpandableListView drawerList;
    public final WeakReference activityRef;

    public NavDrawerToggle(Activity activity, lib3c_drawer_layout drawerLayout, ExpandableListView drawerList, WeakReference activityRef) {
        super(activity, drawerLayout);
        this.drawerList = drawerList;
        this.activityRef = activityRef;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // super runs first, then the position is saved.
        super.onDrawerClosed(drawerView);
        // The weak reference may be cleared by now, so null can be passed on.
        NavigationDrawerAdapter.saveScrollPosition((Activity) activityRef.get());
    }
}
