/*
 * Lets the user browse font pages by letter and sub-page. Each page is downloaded by a background
 * task. The letter drop-down index selects a row of subPages, and the sub drop-down index selects
 * an entry in that row. A menu item opens a file browser rooted at external storage.
 */
package lib3c.app.rom.manager.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import app.core.BackgroundTask2;
import app.core.BrowseDialog;
import app.core.DropDownSelectionListener;
import core.DropDownActivity;
import app.core.MiscUtils;
import app.core.BrowseCallback;
import app.core.SelectionState;

import ccc71.rm.R;

import lib3c.ui.widgets.lib3c_drop_down;

public class at_font_downloader extends DropDownActivity implements DropDownSelectionListener {
	public static final int defaultPage = 0;

	/**
	 * There are 26 rows in A–Z order, matching the letter drop-down entries by index. Each row
	 * currently holds a single page name.
	 */
	public final String[][] subPages = new String[][]{
		{"a-1"},{"b-1"},{"c-1"},{"d-1"},{"e-1"},{"f-1"},{"g-1"},{"h-1"},{"i-1"},{"j-1"},{"k-1"},{"l-1"},{"m-1"},
		{"n-1"},{"o-1"},{"p-1"},{"q-1"},{"r-1"},{"s-1"},{"t-1"},{"u-1"},{"v-1"},{"w-1"},{"x-1"},{"y-1"},{"z-1"}};

	/**
	 * Shows the progress indicator and empties the list before the download starts, so stale fonts
	 * are not shown while loading.
	 */
	public final void loadFontPage(String url) {
		url = "https://vendor.example/fonts/fonts-" + url + ".html";
		findViewById(R.id.progress_indicator).setVisibility(View.VISIBLE);
		((ListView)findViewById(R.id.lv_fonts)).setAdapter(null);
		new BackgroundTask2(this, url).execute();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.at_font_downloader);

		lib3c_drop_down subDropDown = findViewById(R.id.dd_page_sub);
		subDropDown.setOnItemSelectedListener(this);

		lib3c_drop_down letterDropDown = findViewById(R.id.dd_page_letter);
		letterDropDown.setEntries(new String[]{
			"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
		});
		letterDropDown.setOnItemSelectedListener(this);
		letterDropDown.setSelected("A");
		// The first page of the default row is loaded right away, without waiting for a drop-down
		// event.
		loadFontPage(subPages[defaultPage][0]);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.at_build_options, menu);
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Other items fall through to the superclass, whose result is always returned.
		if (id == R.id.menu_new) {
			BrowseCallback callback = new BrowseCallback(this, 1);
			BrowseDialog browser = new BrowseDialog(this, getString(R.string.text_select_script),
					MiscUtils.getExternalStorageRoot(this).getPath(), false, callback);
			browser.showFavs = true;
			View favoritesButton = browser.favoritesButton;
			if (favoritesButton != null)
				favoritesButton.setVisibility(View.VISIBLE);
			browser.selection = new SelectionState(1);
			browser.show();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onDropDownSelected(lib3c_drop_down parent, int position) {
		int id = parent.getId();
		// The page comes from the selected letter's row at the chosen sub index.
		if (id == R.id.dd_page_sub) {
			loadFontPage(subPages[((lib3c_drop_down) findViewById(R.id.dd_page_letter)).getSelected()][position]);
		} else if (id == R.id.dd_page_letter) {
			// Changing the letter rebuilds the sub entries as "0" to length−1, then loads the
			// first page. For example, position 2 gives row {"c-1"}, entries {"0"}, and page c-1.
			int len = subPages[position].length;
			String[] values = new String[len];
			for (int i = 0; i < values.length; i++)
				values[i] = String.valueOf(i);
			lib3c_drop_down subDropDown = findViewById(R.id.dd_page_sub);
			subDropDown.setEntries(values);
			subDropDown.setSelected(values[0]);
			loadFontPage(subPages[position][0]);
		}
	}

	@Override
	public final String getHelpUrl() {
		return "https://vendor.example/wp/?p=291";
	}
}
