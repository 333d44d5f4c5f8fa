package app.core;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import ccc71.rm.R;

/**
 * Home button of the action bar that opens and closes the drawer; the options menu is rebuilt
 * whenever the drawer opens or closes.
 */
public class DrawerToggle extends ActionBarDrawerToggle {
    public final Activity activity;

    public DrawerToggle(Activity activity, DrawerLayout drawerLayout) {
        super(activity, drawerLayout, R.string.text_drawer_open, R.string.text_drawer_close);
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // super runs first so the toggle's state is updated before the menu is rebuilt.
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        activity.invalidateOptionsMenu();
    }
}
