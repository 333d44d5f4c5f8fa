package ccc71.rm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;

import app.core.BillingClientImpl;
import app.core.BuildPropFragment;
import app.core.ProLicense;
import app.core.RomTabs;
import app.core.TabEntry;
import app.core.TabPagerAdapter;
import app.core.UiUtils;
import ccc71.at.activities.rom.at_rom_tabs;
import core.AppUtils;
import lib3c.lib3c_root;
import lib3c.ui.settings.activities.lib3c_versioning;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;

// The launcher as Android starts it: loading screen, ActivityInitTask, then onReady's tabs.
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
	/**
	 * The pager position goes through toRealPosition before it indexes tabs. Using getCurrentItem
	 * directly as a list index can pick the wrong entry.
	 */
	static String current(at_rom_tabs a) {
		TabPagerAdapter ad = (TabPagerAdapter) a.viewPager.getAdapter();
		return ((TabEntry) a.tabs.get(ad.toRealPosition(a.viewPager.getCurrentItem()))).id;
	}

	static String ids(at_rom_tabs a) {
		ArrayList<String> ids = new ArrayList<>();
		for (Object tab : a.tabs) ids.add(((TabEntry) tab).id);
		return String.join(",", ids);
	}

	/**
	 * Counts adapter pages, not entries in tabs, so hidden tabs do not count. After one of four is
	 * hidden this is 3.
	 */
	static int visible(at_rom_tabs a) {
		return a.viewPager.getAdapter().getCount();
	}

	// Long-presses the strip's tab at a visible position: the context menu of that tab.
	static Menu longPress(at_rom_tabs a, int position) {
		assertTrue(a.tabStrip.tabContainer.getChildAt(position).performLongClick());
		// Robolectric offers no getter for the context menu the window is showing, so it is read
		// from the window's private mContextMenu field.
		return ReflectionHelpers.getField(a.getWindow(), "mContextMenu");
	}

	/**
	 * Each test begins from fresh settings, so a saved last tab or hidden list left by another
	 * test cannot change which tab is selected.
	 */
	@Before
	public void firstInstall() {
		RomTabs.freshSettings();
	}

	@Test
	public void startShowsFourTabsAndTheBuildTab() throws Exception {
		at_rom_tabs a = RomTabs.start(null).get();
		assertNotNull(a.findViewById(R.id.realtabcontent));
		assertNotNull(a.findViewById(R.id.left_drawer));
		assertEquals("build,font,boot,odex", ids(a));
		assertEquals(4, a.tabStrip.tabContainer.getChildCount());
		assertEquals("build", current(a));
		assertNotNull(((TabEntry) a.tabs.get(0)).fragment.getView());
		assertTrue(((TabEntry) a.tabs.get(0)).fragment instanceof BuildPropFragment);
		assertFalse(a.getTitle().toString().contains(a.getString(R.string.read_only)));
	}

	@Test
	public void withoutRootTheTitleIsReadOnlyAndRootTabsAreLeftOut() throws Exception {
		// The marker file under DEVICE_STATE makes the next root request fail. It must be deleted
		// before requestRoot in the finally block, or every later test in the run starts without
		// root.
		File noRoot = new File(System.getenv("DEVICE_STATE"), "no-root");
		assertTrue(noRoot.createNewFile());
		try {
			// a new process: the su session ends, root not asked yet
			lib3c_root.runRootCommand("exit");
			lib3c_root.rootReady = false;
			at_rom_tabs a = RomTabs.start(null).get();
			assertTrue(a.getTitle().toString().endsWith(" " + a.getString(R.string.read_only)));
			assertEquals("font,boot", ids(a));
		} finally {
			noRoot.delete();
			lib3c_root.requestRoot();
		}
	}

	@Test
	public void lastTabIsSavedAndSelectedNextTime() throws Exception {
		ActivityController<at_rom_tabs> c = RomTabs.start(null);
		c.get().selectTabById("boot");
		c.pause().stop().destroy();
		assertEquals("boot", AppUtils.getPrefString("lastRomScreen", null));
		assertEquals("boot", current(RomTabs.start(null).get()));
	}

	@Test
	public void tabAskedByIdIsSelectedAlsoInARunningScreen() throws Exception {
		at_rom_tabs a = RomTabs.start("font").get();
		assertEquals("font", current(a));
		a.onNewIntent(new Intent(a, at_rom_tabs.class).putExtra("ccc71.at.rom_id", "odex"));
		assertEquals("odex", current(a));
	}

	@Test
	public void hiddenTabAskedByIdIsShownAgain() throws Exception {
		AppUtils.putPrefString("ui.hidden.tabs.rom", "font|boot");
		at_rom_tabs a = RomTabs.start("font").get();
		// Asking by id for a hidden tab removes only that id from the list, so "font|boot" becomes
		// "boot" and 3 of the 4 tabs show.
		assertEquals("boot", AppUtils.getPrefString("ui.hidden.tabs.rom", null));
		assertEquals(3, visible(a));
		assertEquals("font", current(a));
	}

	@Test
	public void longPressOnATabHidesItAndShowsAllAgain() throws Exception {
		SettingsTest.loadUnpaidLicense();
		at_rom_tabs a = RomTabs.start(null).get();
		Menu menu = longPress(a, 1);
		assertNotNull(menu.findItem(R.id.menu_hide_tab));
		assertNull(menu.findItem(R.id.menu_show_all_tabs));
		// hiding tabs is no product of this app: unpaid, it is not gated
		assertTrue(a.getWindow().performContextMenuIdentifierAction(R.id.menu_hide_tab, 0));
		RomTabs.settle();
		// Zero purchase flows shows that hiding went through without a billing step.
		assertEquals(0, BillingClientImpl.flowCount);
		assertEquals("font", AppUtils.getPrefString("ui.hidden.tabs.rom", null));
		assertEquals(3, visible(a));
		assertEquals(3, a.tabStrip.tabContainer.getChildCount());

		menu = longPress(a, 0);
		assertNotNull(menu.findItem(R.id.menu_show_all_tabs));
		assertTrue(a.getWindow().performContextMenuIdentifierAction(R.id.menu_show_all_tabs, 0));
		RomTabs.settle();
		// Show all stores an empty list rather than removing the key, which would make this read
		// return the null default.
		assertEquals("", AppUtils.getPrefString("ui.hidden.tabs.rom", null));
		assertEquals(4, visible(a));
	}

	@Test
	public void firstLaunchChecksTheVersionAndReadsThePurchases() throws Exception {
		// Clearing both static flags makes this start run the first-launch set-up again. The older
		// stored version "1.0" leads to the versioning screen.
		UiUtils.initialized = false;
		ProLicense.initialized = false;
		lib3c_versioning.setInstalledVersion("1.0");
		at_rom_tabs a = RomTabs.start(null).get();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(lib3c_versioning.class.getName(), next.getComponent().getClassName());
		assertNotEquals("1.0", lib3c_versioning.getInstalledVersion());
		assertTrue(ProLicense.initialized);
		assertFalse(ProLicense.enabledFeatures.contains(ProLicense.getProductIds().getAdsRemovalID()));
		assertTrue(AppUtils.getPrefs().getLong("google_review_start", 0) > 0);
	}

	@Test
	public void reviewIsAskedAfterADayAndAHundredUsesAndFailsWithoutPlayStore() throws Exception {
		// The review preferences are in seconds, so the start lies two days (172800 s) back. The
		// first start only raises usage from 100 to 101 and logs nothing. The request and its
		// failure appear only on the next start.
		long now = System.currentTimeMillis() / 1000;
		app.core.SharedPrefsEditor e = AppUtils.getEditor();
		e.putLong("google_review_start", now - 2 * 24 * 3600);
		e.putLong("google_review_usage", 100);
		AppUtils.applyOrCommit(e);
		RomTabs.start(null);
		assertEquals(101, AppUtils.getPrefs().getLong("google_review_usage", 0));
		assertTrue(ShadowLog.getLogsForTag("3c.app.rom").stream().noneMatch(l -> l.msg.contains("Review")));
		RomTabs.start(null);
		assertTrue(ShadowLog.getLogsForTag("3c.app.rom").stream().anyMatch(l -> l.msg.equals("Review request failed")));
	}

	@Test
	public void helpOpensTheTabsHelpPage() throws Exception {
		at_rom_tabs a = RomTabs.start("boot").get();
		assertTrue(a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_help)));
		Intent help = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Index 2 is the "boot" tab (order build,font,boot,odex), the one asked for at start.
		assertEquals(((TabEntry) a.tabs.get(2)).fragment.getPath(), help.getData().toString());
	}
}
