package core;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.core.PathSource;
import app.core.UiUtils;

import ccc71.rm.R;

import lib3c.lib3c_root;
import lib3c.ui.activities.lib3c_activity_control;

/**
 * Base of the app's plain screens (no drawer, no tabs): localised and themed, registered with
 * lib3c_activity_control, with a help menu item that opens getHelpUrl().
 */
public abstract class HelpActivity extends AppCompatActivity implements PathSource {
	/**
	 * Help page of this screen, also handed out as its path through PathSource.
	 */
	public abstract String getHelpUrl();

	@Override
	public String getPath() {
		return getHelpUrl();
	}

	@Override
	public void attachBaseContext(Context base) {
		// Only the first activity to attach sets the app context; later ones keep it.
		if (lib3c_root.getAppContext() == null)
			lib3c_root.setAppContext(base);
		// Wrapped before the call, since a base context can be attached only once.
		super.attachBaseContext(UiUtils.createLocalizedContext(base));
		UiUtils.refreshLocale(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate so that views inflate with it.
		setTheme(UiUtils.getThemeResource());
		super.onCreate(savedInstanceState);
		ActionBar ab = getSupportActionBar();
		if (ab != null)
			ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE,
					ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
		// Registered so lib3c_activity_control can rebuild this screen; onDestroy removes it
		// again.
		lib3c_activity_control control = lib3c_activity_control.instance;
		if (control != null)
			control.activities.add(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The screen's own menu may already hold a help item.
		if (menu.findItem(R.id.menu_help) == null)
			getMenuInflater().inflate(AppUtils.isLightTheme() ? R.menu.at_menu_light : R.menu.at_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Home is the up arrow enabled in onCreate; it closes this screen.
		if (id == android.R.id.home) {
			finish();
			return true;
		}
		if (id == R.id.menu_help) {
			UiUtils.openHelpUrl(getApplicationContext(), getHelpUrl());
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStart() {
		super.onStart();
		// A screen already finishing is not counted as visible; onStop removes started ones.
		if (!isFinishing()) {
			lib3c_activity_control control = lib3c_activity_control.instance;
			if (control != null)
				control.startedActivities.add(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		UiUtils.showPendingDialogs(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		lib3c_activity_control.onActivityStopped(this);
	}

	@Override
	public void onDestroy() {
		// Unregistered so lib3c_activity_control holds no destroyed screen.
		lib3c_activity_control control = lib3c_activity_control.instance;
		if (control != null)
			control.activities.remove(this);
		super.onDestroy();
	}
}
