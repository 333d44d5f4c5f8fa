package lib3c.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;


import app.core.AppEntry;
import app.core.NavigationDrawerAdapter;
import app.core.RomTabs;
import ccc71.at.activities.rom.at_rom_tabs;
import ccc71.rm.R;
import core.AppUtils;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DrawerTest {

	/**
	 * Writes each group as "id:title [id:title, ...] " so the tests can check drawer contents with
	 * a plain substring search.
	 */
	private static String dump(NavigationDrawerAdapter a) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.getGroupCount(); i++) {
			AppEntry g = (AppEntry) a.getGroup(i);
			sb.append(g.shortcutId).append(':').append(g.title).append(" [");
			for (int j = 0; j < a.getChildrenCount(i); j++) {
				AppEntry c = (AppEntry) a.getChild(i, j);
				sb.append(c.shortcutId).append(':').append(c.title).append(", ");
			}
			sb.append("] ");
		}
		return sb.toString();
	}

	@Test
	public void drawerListsAndHides() throws Exception {
		// With the looper paused, work posted during setup does not run by itself, so settle() is
		// called before the drawer is read.
		ActivityController<at_rom_tabs> c = Robolectric.buildActivity(at_rom_tabs.class).setup();
		RomTabs.settle();
		at_rom_tabs activity = c.get();
		ExpandableListView list = activity.findViewById(R.id.left_drawer);
		assertNotNull(list);
		NavigationDrawerAdapter adapter = (NavigationDrawerAdapter) list.getExpandableListAdapter();
		assertNotNull("drawer adapter", adapter);
		String before = dump(adapter);
		System.out.println("drawer: " + before);
		// A substring test, so any id ending in 25 would also match.
		assertTrue(before.contains("25:"));

		// child click opens the tab
		int g = -1, ch = -1;
		// Keeps the last match; g stays -1 if no child has id 90.
		for (int i = 0; i < adapter.getGroupCount(); i++)
			for (int j = 0; j < adapter.getChildrenCount(i); j++)
				if (((AppEntry) adapter.getChild(i, j)).shortcutId == 90) { g = i; ch = j; }
		assertTrue(g >= 0);

		NavigationDrawerAdapter.hideItem(activity, 90);
		// One hide on empty prefs stores exactly "-90", so the pref must start empty.
		assertEquals("-90", AppUtils.getPrefString("PREFS.NAV.BAR.HIDDEN.ITEMS", ""));
		// The first activity is torn down so a fresh one rebuilds the drawer from the stored pref.
		c.pause().stop().destroy();

		ActivityController<at_rom_tabs> c2 = Robolectric.buildActivity(at_rom_tabs.class).setup();
		RomTabs.settle();
		ExpandableListView list2 = c2.get().findViewById(R.id.left_drawer);
		NavigationDrawerAdapter adapter2 = (NavigationDrawerAdapter) list2.getExpandableListAdapter();
		String after = dump(adapter2);
		System.out.println("drawer after: " + after);
		assertFalse(after.contains("90:"));

		// click on a child starts at_rom_tabs with its tab
		for (int i = 0; i < adapter2.getGroupCount(); i++)
			for (int j = 0; j < adapter2.getChildrenCount(i); j++)
				if (((AppEntry) adapter2.getChild(i, j)).shortcutId == 25) { g = i; ch = j; }
		View row2 = adapter2.getChildView(g, ch, false, null, list2);
		list2.getExpandableListAdapter();
		new app.core.DrawerChildClickListener(new java.lang.ref.WeakReference(c2.get()), list2, c2.get().findViewById(R.id.drawer_layout))
				.onChildClick(list2, row2, g, ch, 0);
		// Entry 25 is expected to reopen at_rom_tabs on the tab whose rom_id is "build".
		Intent next = shadowOf(c2.get()).getNextStartedActivity();
		assertNotNull(next);
		assertEquals("build", next.getStringExtra("ccc71.at.rom_id"));
	}

	@Test
	public void contextMenuOffersHide() throws Exception {
		ActivityController<at_rom_tabs> c = Robolectric.buildActivity(at_rom_tabs.class).setup();
		RomTabs.settle();
		at_rom_tabs activity = c.get();
		ExpandableListView list = activity.findViewById(R.id.left_drawer);
		NavigationDrawerAdapter adapter = (NavigationDrawerAdapter) list.getExpandableListAdapter();
		View row = adapter.getChildView(0, 0, false, null, list);
		final java.util.List<Integer> ids = new java.util.ArrayList<>();
		// Records the item id, the second argument, of each four-argument add(groupId, itemId,
		// order, title). Every call returns null, so the listener must not use a returned
		// MenuItem.
		ContextMenu menu = (ContextMenu) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ContextMenu.class},
				(proxy, m, args) -> {
					if (m.getName().equals("add") && args != null && args.length == 4) ids.add((Integer) args[1]);
					return null;
				});
		// Packed position of group 0, child 0, which must be entry 25.
		new app.core.NavContextMenuListener(new java.lang.ref.WeakReference(activity)).onCreateContextMenu(menu, list,
				new ExpandableListView.ExpandableListContextMenuInfo(row, ExpandableListView.getPackedPositionForChild(0, 0), 0));
		assertTrue(ids.contains(R.id.menu_hide_item));
		assertTrue(ids.contains(R.id.menu_hide_all_item));
		assertNotNull(activity.shortcutMenuAppEntry);
		assertEquals(25, activity.shortcutMenuAppEntry.shortcutId);
	}
}
