/*
 * Base activity that applies the app theme, wraps every content view in a navigation drawer and
 * handles the drawer's context menu plus the home and help items. The drawerToggle field is set
 * when a content view is installed and replaced whenever items are hidden or shown. The
 * shortcutMenuAppEntry field holds the drawer entry under an open context menu, from
 * onCreateContextMenu until an item is handled or the menu closes. A content view must be set
 * before onPostCreate, or there is no toggle to sync.
 */
package app.core;

import core.AppUtils;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBar;

import ccc71.rm.R;

public abstract class BaseActivity2 extends FragmentHostActivity
{
	/**
	 * Activity drawer toggle
	 *
	 * Is set when the content view is set
	 */
	public DrawerToggle drawerToggle = null;
	/**
	 * Drawer entry whose long-press opened the context menu. It is null when no entry applies, so
	 * the hide action only logs an error.
	 */
	public AppEntry shortcutMenuAppEntry = null;

	@Override
	public boolean onContextItemSelected(MenuItem menuItem)
	{
		final int id = menuItem.getItemId();
		if (id == R.id.menu_hide_item) {
			if (shortcutMenuAppEntry!=null)
			{
				// If feature access is refused, the drawer is left untouched and the entry stays
				// set until the menu closes.
				if (InAppPurchaseDialog.checkFeatureAccess(this, ProLicense.getProductIds().getManageTabsID())) {
					NavigationDrawerAdapter.hideItem(this, shortcutMenuAppEntry.shortcutId);
					// Rebuilding the drawer is what makes the hidden item disappear, and it
					// replaces the toggle that onOptionsItemSelected and onPostCreate use.
					drawerToggle = NavigationDrawerAdapter.setupDrawer(this);
					shortcutMenuAppEntry = null;
				}
			}
			else
				Log.e("app.ui","Context menu item HIDE selected without shortcut");
			return true;
		} else if (id == R.id.menu_show_all_items) {
			int flags = NavigationDrawerAdapter.NO_FLAGS;
			// Clearing the hidden-items preference makes every entry visible again. The scroll
			// position is saved before the drawer is rebuilt.
			AppUtils.putPrefString("PREFS.NAV.BAR.HIDDEN.ITEMS", null);
			NavigationDrawerAdapter.saveScrollPosition(this);
			shortcutMenuAppEntry = null;
			drawerToggle = NavigationDrawerAdapter.setupDrawer(this);
			return true;
		} else if (id == R.id.menu_hide_all_item) {
			// Nothing is removed here: the work runs in the dialog's listener only if the user
			// confirms.
			new YesNoDialog(BaseActivity2.this, R.string.text_confirm_remove_nav_bar, new ActionListener2(BaseActivity2.this,21));
			return true;
		} else {
			shortcutMenuAppEntry = null;
			return super.onContextItemSelected(menuItem);
		}
	}

	@Override
	public void onContextMenuClosed(Menu menu)
	{
		super.onContextMenuClosed(menu);
		// Clearing here keeps a stale entry from being acted on by a later menu.
		shortcutMenuAppEntry = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// handle application specific theming
		setTheme(UiUtils.getThemeResource());

		super.onCreate(savedInstanceState);

		final ActionBar actionBar = getSupportActionBar();
		// Within the mask (logo, home, up), home and up are turned on and the logo is turned off.
		if (actionBar != null) actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		// For drawer shortcuts this only records the entry. Any other view is passed to the
		// superclass.
		Object shortcutObject = v.getTag();
		if (shortcutObject instanceof AppEntry) {
			shortcutMenuAppEntry = (AppEntry) shortcutObject;
		} else {
			super.onCreateContextMenu(menu, v, menuInfo);
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu)
	{
		// With a package name ending in "huawei" nothing is inflated, but true is still returned.
		if (getPackageName().endsWith("huawei") == false) {
			if (AppUtils.isLightTheme()) {
				MenuInflater inflater = getMenuInflater();
				inflater.inflate(R.menu.at_menu_light, menu);
			} else {
				MenuInflater inflater = getMenuInflater();
				inflater.inflate(R.menu.at_menu, menu);
			}
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item))
		{
			return true;
		}

		int id = item.getItemId();

		// Opens the main popup activity with no history and single top. It forwards the current
		// widget id (-1 if absent) with the popup and autoclose flags. Any failure is logged, and
		// the item still counts as handled.
		if (id == android.R.id.home) {
			try {
				ActivitiesInterface activities = UiUtils.createActivitiesInterface();
				Class<?> main = activities.getMainActivityPopupClass();
				if (main != null) {
					Intent intent = new Intent(getApplicationContext(), main);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("ccc71.at.current_widget_id", getIntent().getIntExtra("ccc71.at.current_widget_id", -1));
					intent.putExtra("ccc71.at.popup", true);
					intent.putExtra("ccc71.at.autoclose", true);
					startActivity(intent);
				}
			}
			catch (Exception e) {
				Log.e("app.ui", "Failed to find main class", e);
			}
			return true;
		}
		else if (id == R.id.menu_help) {
			String url = null;
			try {url = "https://help.example/wp/?p=288";} catch (Exception e) {}
			UiUtils.openHelpUrl(getApplicationContext(), url);

			return true;
		}



		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);

		// The toggle is null when no content view was set before this point.
		if (drawerToggle != null)
		{
			// Sync the toggle state after onRestoreInstanceState has occurred.
			drawerToggle.syncState();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		int flags = NavigationDrawerAdapter.NO_FLAGS;
		NavigationDrawerAdapter.attachListeners(this, null, (ExpandableListView) findViewById(R.id.left_drawer));
	}


	@Override
	public void setContentView(int layoutResID)
	{
		// Inflating with a null parent lets the View overload below do the drawer wrapping. The
		// root's XML layout params are not applied, because there is no parent.
		setContentView(getLayoutInflater().inflate(layoutResID, null, false));
	}

	@Override
	public void setContentView(View view)
	{
		// The view is wrapped before it is installed, and setupDrawer runs only after
		// super.setContentView has put the wrapped hierarchy in place.
		view = NavigationDrawerAdapter.wrapWithNavBar(this, view);
		super.setContentView(view);
		drawerToggle = NavigationDrawerAdapter.setupDrawer(this);
		// The shadow background goes on layoutMain, or on layoutMainNoAds when layoutMain is
		// absent. If neither exists, no background is set.
		ViewGroup contentFrame = findViewById(R.id.layoutMain);
		if (contentFrame == null)
			contentFrame = findViewById(R.id.layoutMainNoAds);
		if (contentFrame != null)
			contentFrame.setBackgroundResource(UiUtils.resolveAttributeResource(this, R.attr.toolbarShadow));
	}
}
