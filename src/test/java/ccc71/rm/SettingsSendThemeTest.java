package ccc71.rm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;

import app.core.RomTabs;
import app.core.TranslationAdapter;
import app.core.TranslationExporter;
import app.core.UiUtils;
import ccc71.at.activities.rom.at_rom_tabs;
import core.AppUtils;
import lib3c.ui.settings.activities.lib3c_translate;
import lib3c.ui.settings.fragments.lib3c_theme_fragment;
import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.settings.prefs.lib3c_list_preference;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsSendThemeTest {
	@Test
	public void translationSendMailsTheEditedText() throws Exception {
		ActivityController<lib3c_translate> c = Robolectric.buildActivity(lib3c_translate.class).setup();
		RomTabs.settle();
		lib3c_translate a = c.get();
		TranslationAdapter adapter = (TranslationAdapter) ((ListView) a.findViewById(R.id.translation_table)).getAdapter();
		// indexOf gives -1 for a missing handle, and texts[-1] then throws
		// ArrayIndexOutOfBoundsException.
		int i = java.util.Arrays.asList(adapter.handles).indexOf("versioning_title");
		// The edit is made only in the adapter, yet the mailed XML must already contain it.
		adapter.texts[i] = "Historique";
		assertTrue(a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_send)));
		RomTabs.settle();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertNotNull(chooser);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		// Exactly one recipient, the exporter's own.
		assertArrayEquals(new String[] { TranslationExporter.RECIPIENT }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertNotNull(send.getStringExtra(Intent.EXTRA_SUBJECT));
		ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		// There must be one attachment, served through the app's file provider authority.
		assertEquals(1, uris.size());
		assertEquals("ccc71.rm.files", uris.get(0).getAuthority());
		String xml = new String(SettingsTest.readUri(a, uris.get(0)), "UTF-8");
		assertTrue(xml, xml.contains("<string name=\"versioning_title\">Historique</string>"));
	}

	@Test
	public void chosenThemeIsUsedByNewActivities() throws Exception {
		try {
			lib3c_ui_settings a = SettingsTest.openSettings(lib3c_theme_fragment.class.getName());
			lib3c_list_preference p = SettingsTest.page(a).findPreference(a.getString(R.string.PREFSKEY_LIGHT_THEME));
			// entry 1 light, 2 dark
			int[][] choices = { { 1, R.style.at_theme_light, R.drawable.holo_android_light }, { 2, R.style.at_theme, R.drawable.holo_android } };
			for (int[] t : choices) {
				// Each row holds an entry index, the theme style it must select, and the drawable
				// prefs_apps must resolve to in that theme.
				p.onClick(null, t[0]);
				RomTabs.settle();
				assertEquals(t[0] == 1, AppUtils.isLightTheme());
				assertEquals(t[1], UiUtils.getThemeResource());
				// A new activity is built after each choice, so the check is made on a screen
				// created after the theme changed.
				ActivityController<at_rom_tabs> c = Robolectric.buildActivity(at_rom_tabs.class).setup();
				RomTabs.settle();
				TypedValue value = new TypedValue();
				assertTrue(c.get().getTheme().resolveAttribute(R.attr.prefs_apps, value, true));
				assertEquals(t[2], value.resourceId);
				// Destroyed so that only the next iteration's screen remains.
				c.pause().stop().destroy();
			}
		} finally {
			// Cleared even on failure, so the theme chosen here does not carry into other tests.
			AppUtils.lightTheme = null;
		}
	}
}
