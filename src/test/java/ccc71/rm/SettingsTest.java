package ccc71.rm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.provider.OpenableColumns;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import app.core.RomTabs;
import app.core.SupportMailer;
import app.core.TranslationAdapter;
import app.core.UiServiceStub;
import core.AppUtils;
import lib3c.services.lib3c_ui_receiver;
import lib3c.services.ui_service;
import lib3c.ui.settings.activities.lib3c_translate;
import lib3c.ui.settings.activities.lib3c_versioning;
import lib3c.ui.settings.fragments.*;
import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.settings.prefs.lib3c_list_preference;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsTest {
	/**
	 * A null fragment shows the header list. Otherwise the ":android:show_fragment" extra opens
	 * that page directly. The activity has settled before it is returned.
	 */
	static lib3c_ui_settings openSettings(String fragment) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), lib3c_ui_settings.class);
		if (fragment != null)
			intent.putExtra(":android:show_fragment", fragment);
		ActivityController<lib3c_ui_settings> c = Robolectric.buildActivity(lib3c_ui_settings.class, intent).setup();
		RomTabs.settle();
		return c.get();
	}

	static PreferenceFragmentCompat page(lib3c_ui_settings a) {
		// The page shown in settings_container. The cast throws if that fragment is not a
		// PreferenceFragmentCompat.
		return (PreferenceFragmentCompat) a.getSupportFragmentManager().findFragmentById(R.id.settings_container);
	}

	@Test
	public void everyPageOpensFromItsHeader() throws Exception {
		lib3c_ui_settings a = openSettings(null);
		PreferenceFragmentCompat headers = page(a);
		assertTrue(headers instanceof lib3c_header_fragment);
		// keys and pages are parallel arrays and must keep the same order and length.
		String[] keys = { "general", "theme", "theme_colors", "notification", "support" };
		Class[] pages = { lib3c_general_fragment.class, lib3c_theme_fragment.class, lib3c_theme_colors_fragment.class, lib3c_base_notification_fragment.class, lib3c_help_fragment.class };
		for (int i = 0; i < keys.length; i++) {
			Preference p = headers.findPreference(keys[i]);
			assertNotNull(keys[i], p);
			p.performClick();
			RomTabs.settle();
			PreferenceFragmentCompat shown = page(a);
			assertEquals(pages[i], shown.getClass());
			assertTrue(shown.getPreferenceScreen().getPreferenceCount() > 0);
			// Going back to the headers lets the next key be found on the header page.
			a.getSupportFragmentManager().popBackStackImmediate();
			RomTabs.settle();
		}
	}

	@Test
	public void themeIsStoredAndRead() throws Exception {
		lib3c_ui_settings a = openSettings(lib3c_theme_fragment.class.getName());
		lib3c_list_preference p = page(a).findPreference(a.getString(R.string.PREFSKEY_LIGHT_THEME));
		// Entry 2 is stored as "0", and loadLightTheme then returns 0.
		p.onClick(null, 2); // dark
		RomTabs.settle();
		assertEquals("0", AppUtils.getPrefs().getString(a.getString(R.string.PREFSKEY_LIGHT_THEME), null));
		assertEquals(0, AppUtils.loadLightTheme());
		assertFalse(AppUtils.isLightTheme());
	}

	@Test
	public void lockedTabStyleShowsPurchaseInstead() throws Exception {
		// The license is loaded unpaid first so that the tab style shows as locked.
		loadUnpaidLicense();
		lib3c_ui_settings a = openSettings(lib3c_theme_fragment.class.getName());
		lib3c_list_preference p = page(a).findPreference(a.getString(R.string.PREFSKEY_TAB_STYLE));
		assertTrue(p.getTitle().toString().endsWith(a.getString(R.string.locked)));
		String before = AppUtils.getPrefs().getString(a.getString(R.string.PREFSKEY_TAB_STYLE), "0");
		// Choosing a locked entry leaves the stored value as it was and starts the purchase flow
		// instead.
		p.onClick(null, 1);
		RomTabs.settle();
		assertEquals(before, AppUtils.getPrefs().getString(a.getString(R.string.PREFSKEY_TAB_STYLE), "0"));
		assertEquals("advanced_theming", app.core.BillingClientImpl.lastFlowProduct);
	}

	@Test
	public void usageColourTintsTheTabStrip() throws Exception {
		lib3c_ui_settings a = openSettings(lib3c_theme_fragment.class.getName());
		Preference usage = page(a).findPreference(a.getString(R.string.PREFSKEY_USAGE_COLOR));
		// the summary shows the colour it stands for
		assertEquals(AppUtils.getUsageColor(), ((android.text.Spanned) usage.getSummary()).getSpans(0, 1, android.text.style.ForegroundColorSpan.class)[0].getForegroundColor());
		usage.performClick();
		RomTabs.settle();
		app.core.ColorPickerDialog dialog = (app.core.ColorPickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// 0xff804020 is stored as "#FF804020". The tab strip gets the same RGB with alpha 0x40,
		// giving 0x40804020.
		dialog.setColor(0xff804020, true);
		dialog.findViewById(R.id.button_ok).performClick();
		RomTabs.settle();
		assertEquals("#FF804020", AppUtils.getPrefs().getString(a.getString(R.string.PREFSKEY_USAGE_COLOR), null));
		ccc71.at.activities.rom.at_rom_tabs tabs = Robolectric.buildActivity(ccc71.at.activities.rom.at_rom_tabs.class).setup().get();
		RomTabs.settle();
		assertEquals(0x40804020, ((android.graphics.drawable.ColorDrawable) tabs.tabStrip.getBackground()).getColor());
	}

	@Test
	public void dataFolderChangeMovesTheFiles() throws Exception {
		lib3c_ui_settings a = openSettings(lib3c_general_fragment.class.getName());
		File from = new File(AppUtils.resolveDataDirectory(a));
		assertTrue(from.isDirectory() || from.mkdirs());
		new FileOutputStream(new File(from, "kept.txt")).close();
		// Whichever of "0" and "1" is not the current folder is chosen, so the move always has a
		// different target.
		String other = from.equals(new File(app.core.DataFolderMoveTask.getDataDirectory(a, "1"))) ? "0" : "1";
		((lib3c_list_preference) page(a).findPreference(a.getString(R.string.PREFSKEY_APP_DATA))).onClick(null, Integer.parseInt(other));
		RomTabs.settle();
		File to = new File(app.core.DataFolderMoveTask.getDataDirectory(a, other));
		assertEquals(to, new File(AppUtils.resolveDataDirectory(a)));
		assertTrue(new File(to, "kept.txt").exists());
		// After the move the old folder must be gone, not just emptied.
		assertFalse(from.exists());
	}

	@Test
	public void generalResetsClearTheHiddenDrawerItemsAndTheAnswers() throws Exception {
		AppUtils.putPrefString("PREFS.NAV.BAR.HIDDEN.ITEMS", "-90");
		app.core.YesNoDialog.setAskAgainPreference(app.core.ConfirmationType.REBOOT, true);
		lib3c_ui_settings a = openSettings(lib3c_general_fragment.class.getName());
		page(a).findPreference(a.getString(R.string.PREFSKEY_RESET_NAV_BAR)).performClick();
		// The navigation bar reset takes effect at once, with no confirmation.
		assertNull(AppUtils.getPrefString("PREFS.NAV.BAR.HIDDEN.ITEMS", null));
		page(a).findPreference(a.getString(R.string.PREFSKEY_RESET_YES_NO)).performClick();
		RomTabs.settle();
		// The yes/no reset asks first, so the key stays until the positive button is pressed.
		assertTrue(AppUtils.getPrefs().contains(app.core.YesNoDialog.getAskAgainKey(app.core.ConfirmationType.REBOOT)));
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		RomTabs.settle();
		assertFalse(AppUtils.getPrefs().contains(app.core.YesNoDialog.getAskAgainKey(app.core.ConfirmationType.REBOOT)));
	}

	@Test
	public void helpOpensThePagesHelp() throws Exception {
		lib3c_ui_settings a = openSettings(lib3c_theme_fragment.class.getName());
		a.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_help));
		Intent help = shadowOf(a).getNextStartedActivity();
		assertEquals(((lib3c_theme_fragment) page(a)).getHelpUrl(), help.getData().toString());
	}

	@Test
	public void tabStyleChangesTheTabStrip() throws Exception {
		app.core.BillingClientImpl.markOwned("advanced_theming"); // bought: the setting is unlocked
		// Cleared so that refreshLicense reads the purchases again, including the one just marked.
		app.core.ProLicense.initialized = false;
		try {
			lib3c_ui_settings a = openSettings(lib3c_theme_fragment.class.getName());
			app.core.ProLicense.refreshLicense(a, null);
			RomTabs.settle();
			lib3c_list_preference p = page(a).findPreference(a.getString(R.string.PREFSKEY_TAB_STYLE));
			assertFalse(p.getTitle().toString().endsWith(a.getString(R.string.locked)));
			// style: visible strip on top, at the bottom
			int[][] shown = { { 1, android.view.View.GONE, android.view.View.VISIBLE }, { 2, android.view.View.GONE, android.view.View.GONE }, { 0, android.view.View.VISIBLE, android.view.View.GONE } };
			// Each row holds a style, then the expected visibility of the top strip and of the
			// bottom strip. Style 2 hides both.
			for (int[] s : shown) {
				p.onClick(null, s[0]);
				RomTabs.settle();
				assertEquals(String.valueOf(s[0]), AppUtils.getPrefs().getString(a.getString(R.string.PREFSKEY_TAB_STYLE), null));
				ActivityController<ccc71.at.activities.rom.at_rom_tabs> c = Robolectric.buildActivity(ccc71.at.activities.rom.at_rom_tabs.class).setup();
				RomTabs.settle();
				ccc71.at.activities.rom.at_rom_tabs tabs = c.get();
				assertEquals(s[1], tabs.findViewById(R.id.pager_title_strip).getVisibility());
				assertEquals(s[2], tabs.findViewById(R.id.pager_title_strip_bottom).getVisibility());
				// tabStrip is the visible strip, or null when style 2 hides both.
				assertEquals(s[0] == 2 ? null : tabs.findViewById(s[0] == 0 ? R.id.pager_title_strip : R.id.pager_title_strip_bottom), tabs.tabStrip);
				if (s[0] != 2)
					assertEquals(s[0] == 1, tabs.tabStrip.bottomStrip);
				c.pause().stop().destroy();
			}
		} finally {
			// The unpaid state is restored even on failure, so later tests see the setting locked.
			loadUnpaidLicense();
		}
	}

	// purchases loaded, none owned (until loaded, the app locks nothing)
	static void loadUnpaidLicense() throws Exception {
		PurchasesTest.forgetPurchases();
		app.core.ProLicense.refreshLicense(RuntimeEnvironment.getApplication(), null);
		RomTabs.settle();
		assertTrue(app.core.ProLicense.initialized);
	}

	@Test
	public void languageIsStoredAndTheScreensRestartInIt() throws Exception {
		// Kept so the default locale can be put back whatever the test changes.
		java.util.Locale system = java.util.Locale.getDefault();
		try {
			ccc71.at.activities.rom.at_rom_tabs tabs = Robolectric.buildActivity(ccc71.at.activities.rom.at_rom_tabs.class).setup().get();
			lib3c_ui_settings a = openSettings(lib3c_general_fragment.class.getName());
			lib3c_list_preference p = page(a).findPreference(a.getString(R.string.PREFSKEY_LANGUAGE));
			p.onClick(null, 2); // fr
			RomTabs.settle();
			assertEquals("fr", AppUtils.getPrefs().getString(a.getString(R.string.PREFSKEY_LANGUAGE), null));
			assertEquals("fr", app.core.UiUtils.getChosenLocale().getLanguage());
			// the running screens are made again, in the chosen language
			assertTrue(tabs.isDestroyed() && a.isDestroyed());
			assertFalse(lib3c.ui.activities.lib3c_activity_control.instance.activities.isEmpty());
			for (Activity made : lib3c.ui.activities.lib3c_activity_control.instance.activities)
				assertEquals("fr", made.getResources().getConfiguration().getLocales().get(0).getLanguage());
		} finally {
			// The stored language, the static language field and the default locale are all
			// restored, so later tests run in the system language.
			AppUtils.putPrefString(RuntimeEnvironment.getApplication().getString(R.string.PREFSKEY_LANGUAGE), null);
			AppUtils.language = null;
			java.util.Locale.setDefault(system);
		}
	}

	@Test
	public void versionHistoryListsTheEntries() throws Exception {
		lib3c_versioning a = Robolectric.buildActivity(lib3c_versioning.class).setup().get();
		RomTabs.settle();
		ListView list = findList(a.getWindow().getDecorView());
		assertNotNull(list);
		String[] entries = a.getResources().getStringArray(R.array.versions_array);
		assertTrue(entries.length > 0);
		// At least two items must be listed, though only the first is compared.
		assertTrue(list.getAdapter().getCount() >= 2);
		core.VersionItem first = (core.VersionItem) list.getAdapter().getItem(0);
		// "|" is escaped because split takes a regular expression. The title is the text of the
		// first entry before the first "|".
		assertEquals(entries[0].split("\\|")[0], first.title);
	}

	/**
	 * Depth-first search that returns the first ListView found, or null if the tree has none.
	 */
	static ListView findList(android.view.View v) {
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				ListView l = findList(g.getChildAt(i));
				if (l != null) return l;
			}
		}
		return null;
	}

	@Test
	public void fileProviderReadsAppFile() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File dir = new File(AppUtils.resolveDataDirectory(app), "support");
		dir.mkdirs();
		File f = new File(dir, "probe.txt");
		try (FileOutputStream out = new FileOutputStream(f)) { out.write("hello provider".getBytes()); }
		Uri uri = SupportMailer.getUriForFile(app, f);
		assertEquals("ccc71.rm.files", uri.getAuthority());
		try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
			assertTrue(c.moveToFirst());
			assertEquals("probe.txt", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			// "hello provider" is 14 bytes.
			assertEquals(14, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
		}
		assertNotNull(app.getContentResolver().getType(uri));
		assertEquals("hello provider", new String(readUri(app, uri)));
		// The file is rewritten, and the next read must return the new content.
		try (FileOutputStream out = new FileOutputStream(f)) { out.write("hello provider!".getBytes()); }
		assertEquals("hello provider!", new String(readUri(app, uri)));
	}

	@Test
	public void fileProviderReadsRootOnlyFile() throws Exception {
		// Skipped unless DEVICE_ROOT is set, since the steps below need the root helper.
		org.junit.Assume.assumeTrue("runs inside stubs/device/run", System.getenv("DEVICE_ROOT") != null);
		Application app = RuntimeEnvironment.getApplication();
		lib3c.lib3c_root.setAppContext(app);
		String path = "/data/system/provider_probe.txt", text = "root only\nline 2";
		assertTrue(lib3c.lib3c_root.makeDirectory("/data/system"));
		assertTrue(lib3c.lib3c_root.writeFile(text, path));
		// Owner 0:0 and mode 600 make the file root-only, which reads back as "rw------- 0 0".
		assertTrue(lib3c.lib3c_root.chownFile(true, false, "0", "0", path));
		assertTrue(lib3c.lib3c_root.chmodFile(true, false, "600", path));
		String[] info = lib3c.lib3c_root.getFileInfo(path);
		assertEquals("rw------- 0 0", info[0] + " " + info[1] + " " + info[2]);
		Uri uri = SupportMailer.getUriForFile(app, new File(path));
		// Paths outside the app's folders are mapped under "root_files" followed by the absolute
		// path.
		assertEquals("content://ccc71.rm.files/root_files" + path, uri.toString());
		try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
			assertTrue(c.moveToFirst());
			assertEquals("provider_probe.txt", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			assertEquals(text.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
		}
		assertEquals("text/plain", app.getContentResolver().getType(uri));
		assertEquals(text, new String(readUri(app, uri)));
		lib3c.lib3c_root.removeFile(path, false);
	}

	/**
	 * Robolectric's pipe is a plain file: the provider's PipeWriter is let finish before reading.
	 */
	static byte[] readUri(Context context, Uri uri) throws Exception {
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			// Each "3c-pipe-" thread is waited on for up to 5 s. Reading before it ends could
			// return only part of the file.
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t.getName().startsWith("3c-pipe-"))
					t.join(5000);
			}
			return in.readAllBytes();
		}
	}

	@Test
	public void uiServiceRegistersAnAction() throws Exception {
		ui_service service = Robolectric.buildService(ui_service.class).create().get();
		IBinder binder = service.onBind(new Intent("lib3c.services.ui_interface"));
		Parcel data = Parcel.obtain(), reply = Parcel.obtain();
		// The request is the interface token, the action name, and the int 1, sent with
		// transaction code 1.
		data.writeInterfaceToken("lib3c.services.ui_interface");
		data.writeString("ccc71.rm.test_action");
		data.writeInt(1);
		assertTrue(binder.transact(1, data, reply, 0));
		assertNotNull(lib3c_ui_receiver.receivers.get("ccc71.rm.test_action"));
		// The broadcast goes to the action just registered. Only its delivery without error is
		// checked.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("ccc71.rm.test_action"));
		RomTabs.settle();
	}

	@Test
	public void translationIsSavedAndReloaded() throws Exception {
		ActivityController<lib3c_translate> c = Robolectric.buildActivity(lib3c_translate.class).setup();
		RomTabs.settle();
		ListView table = c.get().findViewById(R.id.translation_table);
		TranslationAdapter adapter = (TranslationAdapter) table.getAdapter();
		assertNotNull(adapter);
		int i = java.util.Arrays.asList(adapter.handles).indexOf("versioning_title");
		adapter.texts[i] = "Historique";
		// Destroying the screen must save the edit, because the second screen reads it back.
		c.pause().stop().destroy();
		RomTabs.settle();
		ActivityController<lib3c_translate> c2 = Robolectric.buildActivity(lib3c_translate.class).setup();
		RomTabs.settle();
		TranslationAdapter adapter2 = (TranslationAdapter) ((ListView) c2.get().findViewById(R.id.translation_table)).getAdapter();
		assertEquals("Historique", adapter2.texts[java.util.Arrays.asList(adapter2.handles).indexOf("versioning_title")]);
		// A search that matches nothing shows the nothing-found toast.
		c2.get().onQueryTextSubmit("zzzznotthere");
		assertEquals(c2.get().getString(R.string.text_search_nothing_found), ShadowToast.getTextOfLatestToast());
	}
}
