package ccc71.rm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.core.SharedPrefsEditor;
import app.core.TabEntry;
import app.core.TabPagerAdapter;
import ccc71.at.activities.rom.at_rom_tabs;
import core.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
	static void settle() throws Exception {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		}
	}

	ActivityController<at_rom_tabs> start(String romId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), at_rom_tabs.class);
		if (romId != null) intent.putExtra("ccc71.at.rom_id", romId);
		ActivityController<at_rom_tabs> c = Robolectric.buildActivity(at_rom_tabs.class, intent).setup();
		settle();
		return c;
	}

	String current(at_rom_tabs a) {
		TabPagerAdapter ad = (TabPagerAdapter) a.viewPager.getAdapter();
		return ((TabEntry) a.tabs.get(ad.toRealPosition(a.viewPager.getCurrentItem()))).id;
	}

	@Test
	public void all() throws Exception {
		ActivityController<at_rom_tabs> c = start(null);
		at_rom_tabs a = c.get();
		System.out.println("A1CHECK title=" + a.getTitle() + " tabs=" + a.tabs.size() + " current=" + current(a));
		assertEquals(4, a.tabs.size());
		a.selectTabById("boot");
		settle();
		c.pause();
		System.out.println("A1CHECK last=" + AppUtils.getPrefString("lastRomScreen", null));
		assertEquals("boot", AppUtils.getPrefString("lastRomScreen", null));
		c.resume();
		settle();
		// new intent
		Intent ni = new Intent(a, at_rom_tabs.class).putExtra("ccc71.at.rom_id", "odex");
		a.onNewIntent(ni);
		settle();
		System.out.println("A1CHECK after newIntent current=" + current(a));
		assertEquals("odex", current(a));
		// hide font
		a.selectedTabIndex = 1;
		a.onContextItemSelected(new RoboMenuItem(R.id.menu_hide_tab));
		settle();
		System.out.println("A1CHECK hidden=" + AppUtils.getPrefString("ui.hidden.tabs.rom", null) + " visible=" + ((TabPagerAdapter) a.viewPager.getAdapter()).getCount());
		// help
		a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_help));
		Intent help = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		System.out.println("A1CHECK help=" + (help == null ? null : help.getData()));
		// show all
		a.onContextItemSelected(new RoboMenuItem(R.id.menu_show_all_tabs));
		settle();
		System.out.println("A1CHECK showall hidden='" + AppUtils.getPrefString("ui.hidden.tabs.rom", null) + "' visible=" + ((TabPagerAdapter) a.viewPager.getAdapter()).getCount());
		// hidden tab asked by id comes back
		SharedPrefsEditor e = AppUtils.getEditor();
		e.stageValue("ui.hidden.tabs.rom", "font|boot");
		e.commit();
		c.pause().stop().destroy();
		ActivityController<at_rom_tabs> c2 = start("font");
		System.out.println("A1CHECK reopened hidden=" + AppUtils.getPrefString("ui.hidden.tabs.rom", null) + " visible=" + ((TabPagerAdapter) c2.get().viewPager.getAdapter()).getCount() + " current=" + current(c2.get()));
		System.out.println("A1CHECK review start=" + AppUtils.getPrefs().getLong("google_review_start", 0) + " version=" + AppUtils.getPrefString("InstalledVersion", null));
	}
}
