package lib3c.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;


import app.core.AppEntry;
import app.core.DropDownSelectionListener;
import app.core.NavigationDrawerAdapter;
import app.core.RomTabs;
import app.core.UiUtils;
import ccc71.at.activities.rom.at_rom_tabs;
import lib3c.ui.shortcuts.lib3c_shortcut_create;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_expandable_list_view;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WidgetsTest {

	@Test
	public void createShortcutReturnsIntentOfTab() throws Exception {
		// The create-shortcut launcher action puts the activity in pick-and-return mode.
		Intent start = new Intent(Intent.ACTION_CREATE_SHORTCUT);
		lib3c_shortcut_create activity = Robolectric.buildActivity(lib3c_shortcut_create.class, start).setup().get();
		RomTabs.settle();
		lib3c_expandable_list_view list = activity.groupList;
		assertNotNull("list built", list);
		NavigationDrawerAdapter adapter = (NavigationDrawerAdapter) list.getExpandableListAdapter();
		assertTrue(adapter.getGroupCount() > 0);
		// find "build"
		int g = -1, c = -1;
		for (int i = 0; i < adapter.getGroupCount(); i++)
			for (int j = 0; j < adapter.getChildrenCount(i); j++)
				if ("build".equals(((AppEntry) adapter.getChild(i, j)).extraValue)) { g = i; c = j; }
		assertTrue("build entry listed", g >= 0);
		// Set before the click; the result must then carry an EXTRA_SHORTCUT_ICON.
		activity.iconType = 4;
		// Passes a null row view, so the handler must not depend on it.
		activity.onChildClick(list, null, g, c, 0);
		ShadowActivity sa = shadowOf(activity);
		assertNotNull(sa.getResultIntent().getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
		assertEquals(Activity.RESULT_OK, sa.getResultCode());
		Intent result = sa.getResultIntent();
		Intent open = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertNotNull(open);
		assertEquals(at_rom_tabs.class.getName(), open.getComponent().getClassName());
		assertEquals("build", open.getStringExtra("ccc71.at.rom_id"));
		assertNotNull(result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
	}

	@Test
	public void dropDownPicks() throws Exception {
		AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		lib3c_drop_down dd = new lib3c_drop_down(activity);
		activity.setContentView(dd);
		dd.setEntries(new String[]{"a", "b", "c"});
		dd.setEntryValues(new String[]{"1", "2", "3"});
		// Selects by value: "2" is at index 1, so the text shows "b".
		dd.setSelected("2");
		assertEquals(1, dd.getSelected());
		assertEquals("b", dd.getText().toString());
		final int[] got = {-1};
		dd.setOnItemSelectedListener(new DropDownSelectionListener() {
			@Override
			public void onDropDownSelected(lib3c_drop_down d, int position) {
				got[0] = position;
			}
		});
		// The click must open the popup. Picking position 2 should report 2, show "c", give value
		// "3" and null the popup.
		dd.performClick();
		assertNotNull(dd.popupWindow);
		dd.onItemClick(null, null, 2, 2);
		assertEquals(2, got[0]);
		assertEquals("c", dd.getText().toString());
		assertEquals("3", dd.getSelectedValue());
		assertNull(dd.popupWindow);
	}

	@Test
	public void colorPickerReportsColor() throws Exception {
		AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		final int[] got = {0};
		app.core.ColorPickerDialog dialog = new app.core.ColorPickerDialog(activity, new app.core.ColorSelectionListener() {
			@Override
			public void onColorSelected(int color) {
				got[0] = color;
			}
		}, 0xff112233);
		dialog.show();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0x11, dialog.redBar.getValue());
		assertEquals(0x33, dialog.blueBar.getValue());
		// wheel drag: other widgets and the bars follow
		dialog.colorWheel.changeUpdater.onColorChanged(0xff00ff00);
		assertEquals(0xff00ff00, dialog.currentColor);
		assertEquals(255, dialog.greenBar.getValue());
		// tap the red value, type 128, confirm, then OK
		dialog.redBar.valueView.performClick();
		androidx.appcompat.app.AlertDialog typing = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		android.widget.FrameLayout custom = typing.findViewById(androidx.appcompat.R.id.custom);
		((android.widget.EditText) custom.getChildAt(0)).setText("128");
		typing.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// The new colour can arrive late. Poll for up to 5 s, idling the main looper every 20 ms.
		long end = System.currentTimeMillis() + 5000;
		while (dialog.currentColor != 0xff80ff00 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(0xff80ff00, dialog.currentColor);
		dialog.findViewById(ccc71.rm.R.id.button_ok).performClick();
		assertEquals(0xff80ff00, got[0]);
	}

	@Test
	public void tabStripFollowsPager() throws Exception {
		final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		lib3c.ui.widgets.lib3c_pager_tab_strip strip = new lib3c.ui.widgets.lib3c_pager_tab_strip(activity);
		lib3c.ui.widgets.lib3c_view_pager pager = new lib3c.ui.widgets.lib3c_view_pager(activity);
		pager.setId(View.generateViewId());
		root.addView(strip);
		// Width -1 is MATCH_PARENT; height 0 with weight 1 gives the pager the remaining space.
		root.addView(pager, new LinearLayout.LayoutParams(-1, 0, 1));
		activity.setContentView(root);
		// The strip stays hidden until it has a pager with pages.
		assertEquals(View.GONE, strip.getVisibility());
		pager.setAdapter(new androidx.viewpager.widget.PagerAdapter() {
			public int getCount() { return 3; }
			public boolean isViewFromObject(View v, Object o) { return v == o; }
			public Object instantiateItem(android.view.ViewGroup c, int p) { View v = new View(activity); c.addView(v); return v; }
			public void destroyItem(android.view.ViewGroup c, int p, Object o) { c.removeView((View) o); }
			public CharSequence getPageTitle(int p) { return "t" + p; }
		});
		strip.setViewPager(pager);
		final int[] selected = {-1};
		strip.setOnPageChangeListener(new androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int p) { selected[0] = p; }
		});
		final View[] longClicked = {null};
		strip.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) { longClicked[0] = v; return true; }
		});
		assertEquals(View.VISIBLE, strip.getVisibility());
		assertEquals(3, strip.tabContainer.getChildCount());
		// Page title "t1" is expected upper-cased on its tab.
		assertEquals("T1", ((android.widget.TextView) strip.tabContainer.getChildAt(1)).getText().toString());
		strip.tabContainer.getChildAt(2).performClick();
		// The page change is posted, so the looper is idled before checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(2, selected[0]);
		strip.tabContainer.getChildAt(1).performLongClick();
		// The long-click listener must receive the tab view itself, here the one at index 1.
		assertEquals(1, strip.tabContainer.indexOfChild(longClicked[0]));
	}

	@Test
	public void dropTimeAndCheckBox() throws Exception {
		AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		// Forces the 12-hour clock, so 7:45 shows as "07:45 AM".
		android.provider.Settings.System.putString(activity.getContentResolver(), android.provider.Settings.System.TIME_12_24, "12");
		lib3c.ui.widgets.lib3c_drop_time time = new lib3c.ui.widgets.lib3c_drop_time(activity);
		lib3c.ui.widgets.lib3c_firewall_check_box box = new lib3c.ui.widgets.lib3c_firewall_check_box(activity);
		root.addView(time);
		root.addView(box);
		activity.setContentView(root);
		shadowOf(Looper.getMainLooper()).idle();
		time.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(time.popupWindow);
		time.timePicker.setCurrentHour(7);
		time.timePicker.setCurrentMinute(45);
		time.pickerView.findViewById(ccc71.rm.R.id.button_ok).performClick();
		assertNull(time.popupWindow);
		assertEquals(7, time.time.getHours());
		assertEquals(45, time.time.getMinutes());
		assertEquals("07:45 AM", time.getText().toString());
		assertFalse(box.isChecked());
		box.performClick();
		assertTrue(box.isChecked());
		// With type CHECK, a click on the already checked box clears it.
		box.setType(app.core.CheckState.CHECK);
		box.performClick();
		assertFalse(box.isChecked());
	}

	@Test
	public void dropTimePopupLowOnScreenMovesUpOnly() throws Exception {
		AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		// A 300 px spacer pushes the button low, so a popup placed below it would pass the
		// screen's bottom.
		root.addView(new View(activity), new LinearLayout.LayoutParams(10, 300));
		lib3c.ui.widgets.lib3c_drop_time time = new lib3c.ui.widgets.lib3c_drop_time(activity);
		root.addView(time);
		activity.setContentView(root);
		shadowOf(Looper.getMainLooper()).idle();
		time.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		int[] button = new int[2];
		time.getLocationOnScreen(button);
		int[] popup = new int[2];
		time.pickerView.getLocationOnScreen(popup);
		// it fits across, so it stays at the button's left; it is lifted just enough to end at the screen's bottom
		assertEquals(button[0], popup[0]);
		assertEquals(activity.getResources().getDisplayMetrics().heightPixels, popup[1] + time.pickerView.getHeight());
	}
}
