package ccc71.rm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import app.core.ProgressItem;
import app.core.RomTabs;
import app.core.SupportReportTask;
import core.AppUtils;
import lib3c.ui.progress.lib3c_progress_service;
import lib3c.ui.progress.lib3c_ui_progress;
import lib3c.ui.settings.fragments.lib3c_help_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * With a paused looper, posted work runs only on settle or idle. That lets the progress screen be
 * seen before the report task finishes.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SupportTest {
	@Test
	public void supportReportWritesFilesAndMails() throws Exception {
		lib3c_ui_settings a = SettingsTest.openSettings(lib3c_help_fragment.class.getName());
		new SupportReportTask(a, "report", a).execute();
		// the progress screen shows while it runs
		Intent progress = shadowOf(a).getNextStartedActivity();
		assertNotNull(progress);
		assertEquals(lib3c_ui_progress.class.getName(), progress.getComponent().getClassName());
		RomTabs.settle();
		String data = AppUtils.resolveDataDirectory(a);
		assertTrue(new File(data, "support/prefs.txt").length() > 0);
		assertTrue(new File(data, "support/app_info.txt").length() > 0);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertNotNull(chooser);
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertTrue(uris.size() >= 2);
		for (Uri uri : uris) {
			assertEquals("ccc71.rm.files", uri.getAuthority());
			assertTrue(SettingsTest.readUri(a, uri).length > 0);
		}
		// This relies on prefs.txt being the first stream the report attaches.
		Uri prefs = uris.get(0);
		assertArrayEquals(java.nio.file.Files.readAllBytes(new File(data, "support/prefs.txt").toPath()), SettingsTest.readUri(a, prefs));
		// The finished task must take its progress item out of the shared list.
		assertTrue(lib3c_progress_service.items.isEmpty());
	}

	@Test
	public void debugLogStartsAndIsHidden() throws Exception {
		lib3c_ui_settings a = SettingsTest.openSettings(lib3c_help_fragment.class.getName());
		PreferenceFragmentCompat page = (PreferenceFragmentCompat) a.getSupportFragmentManager().findFragmentById(R.id.settings_container);
		Preference debug = page.findPreference("support_debug");
		assertNotNull(debug);
		debug.performClick();
		RomTabs.settle();
		// Once the log is running, its preference is removed from the page.
		assertNull(page.findPreference("support_debug"));
		assertNotNull(AppUtils.debugLogJob);
		// The debug log job lives in a static, so its streams are closed and the field is cleared
		// to keep it out of later tests.
		AppUtils.debugLogJob.closeStreams();
		AppUtils.debugLogJob = null;
	}

	@Test
	public void keepInformedIsStored() throws Exception {
		// Passing true makes doNotKeepInformed report true; false turns it back.
		lib3c.ui.settings.activities.lib3c_versioning.keepInformedChanged(null, true);
		RomTabs.settle();
		assertTrue(lib3c.ui.settings.activities.lib3c_versioning.doNotKeepInformed());
		lib3c.ui.settings.activities.lib3c_versioning.keepInformedChanged(null, false);
		RomTabs.settle();
		assertFalse(lib3c.ui.settings.activities.lib3c_versioning.doNotKeepInformed());
	}

	@Test
	public void updateBroadcastRunsItsWork() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		new lib3c.ui.utils.lib3c_application_updated().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
		// Nothing is asserted; the test only requires that the broadcast's work runs through
		// settle without throwing.
		RomTabs.settle();
	}

	@Test
	public void userColourIsStored() throws Exception {
		lib3c_ui_settings a = SettingsTest.openSettings(lib3c.ui.settings.fragments.lib3c_theme_colors_fragment.class.getName());
		lib3c.ui.settings.fragments.lib3c_theme_colors_fragment f = (lib3c.ui.settings.fragments.lib3c_theme_colors_fragment) a.getSupportFragmentManager().findFragmentById(R.id.settings_container);
		Preference p = f.findPreference(a.getString(R.string.PREFSKEY_USER_COLOR));
		new app.core.ThemeColorListener(f, a, p, 0).onColorChanged(0xFF112233);
		RomTabs.settle();
		assertEquals(0xFF112233, AppUtils.getUserColor());
	}

	@Test
	public void progressScreenAndNotificationFollowTheItem() throws Exception {
		ProgressItem item = new ProgressItem();
		item.title = "Working";
		item.message = "step";
		item.icon = R.drawable.empty;
		item.showUi = true;
		item.maxProgress = 10;
		item.progress = 5;
		item.percent = 50;
		item.date = new java.util.Date();
		// The item list is shared with the progress service, so it is changed under its own lock.
		// Index 0 puts the item first.
		synchronized (lib3c_progress_service.items) {
			lib3c_progress_service.items.add(0, item);
		}
		lib3c.ui.progress.lib3c_ui_progress_service service = Robolectric.buildService(lib3c.ui.progress.lib3c_ui_progress_service.class).create().startCommand(0, 1).get();
		RomTabs.settle();
		assertNotNull(shadowOf(service).getLastForegroundNotification());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), lib3c_ui_progress.class);
		intent.putExtra(Intent.EXTRA_TITLE, "Working");
		ActivityController<lib3c_ui_progress> c = Robolectric.buildActivity(lib3c_ui_progress.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Working", c.get().titleView.getText().toString());
		assertEquals(50, c.get().progressBar.getProgress());
		assertFalse(c.get().isFinishing());
		// The service cancels by the item's hashCode. The screen finishes only after the main
		// looper has run 500 ms of posted work.
		service.cancel(service, item.hashCode());
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
		assertTrue(c.get().isFinishing());
		assertTrue(lib3c_progress_service.items.isEmpty());
	}

	@Test
	public void recreateBroadcastRecreatesTheTabs() throws Exception {
		ActivityController<ccc71.at.activities.rom.at_rom_tabs> c = Robolectric.buildActivity(ccc71.at.activities.rom.at_rom_tabs.class).setup();
		RomTabs.settle();
		android.app.Activity before = c.get();
		assertTrue(lib3c.ui.activities.lib3c_activity_control.instance.activities.contains(before));
		app.core.ProLicense.proStatus = Boolean.FALSE;
		new lib3c.services.lib3c_ui_receiver().onReceive(RuntimeEnvironment.getApplication(), new Intent("recreate"));
		RomTabs.settle();

		// Either the old screen is going away or a new at_rom_tabs has registered; either counts
		// as recreated.
		boolean recreated = before.isDestroyed() || before.isFinishing();
		for (android.app.Activity a : lib3c.ui.activities.lib3c_activity_control.instance.activities)
			if (a != before && a instanceof ccc71.at.activities.rom.at_rom_tabs) recreated = true;
		assertTrue(recreated);
	}
}
