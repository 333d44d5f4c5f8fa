package lib3c.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;


import app.core.RomTabs;
import app.core.ShortcutTask;
import ccc71.rm.R;
import core.AppUtils;
import lib3c.ui.settings.fragments.lib3c_base_notification_fragment;
import lib3c.ui.settings.lib3c_shortcut_service;
import lib3c.ui.settings.lib3c_ui_settings;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NotifShortcutTest {
	@Test
	public void pickedShortcutIsStoredAndServiceStarted() throws Exception {
		lib3c_ui_settings settings = Robolectric.buildActivity(lib3c_ui_settings.class).setup().get();
		RomTabs.settle();
		// Picking shortcut 25 should store it and start the shortcut service; settle() lets the
		// task finish.
		new ShortcutTask(new lib3c_base_notification_fragment(), settings, 25).executeParallel(new Void[0]);
		RomTabs.settle();
		assertEquals(25, AppUtils.getNotificationShortcut(settings));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull(started);
		assertEquals(lib3c_shortcut_service.class.getName(), started.getComponent().getClassName());
		// the service posts the notification
		lib3c_shortcut_service service = Robolectric.buildService(lib3c_shortcut_service.class, started).create().startCommand(0, 1).get();
		RomTabs.settle();
		NotificationManager nm = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only prints; nothing is asserted about this notification.
		System.out.println("notifications: " + shadowOf(nm).getAllNotifications().size() + " foreground: " + shadowOf(service).getLastForegroundNotification());
	}

	/**
	 * Fails if no start is pending. Pass null to build a new service, or a running controller to
	 * deliver the start to it.
	 */
	private static ServiceController<lib3c_shortcut_service> runStartedService(ServiceController<lib3c_shortcut_service> running) throws Exception {
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull(started);
		assertEquals(lib3c_shortcut_service.class.getName(), started.getComponent().getClassName());
		// Android hands a new start to the running service, or creates it
		ServiceController<lib3c_shortcut_service> c = running != null ? running.withIntent(started) : Robolectric.buildService(lib3c_shortcut_service.class, started).create();
		c.startCommand(0, 1);
		RomTabs.settle();
		return c;
	}

	@Test
	public void bootBringsItBackAndRemovingCancelsIt() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// From API 33 on, posting a notification needs this runtime permission.
		shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Opens settings on the notification page so its fragment and shortcutPreference exist.
		Intent open = new Intent(app, lib3c_ui_settings.class).putExtra(":android:show_fragment", lib3c_base_notification_fragment.class.getName());
		lib3c_ui_settings settings = Robolectric.buildActivity(lib3c_ui_settings.class, open).setup().get();
		RomTabs.settle();
		lib3c_base_notification_fragment page = (lib3c_base_notification_fragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
		new ShortcutTask(page, settings, 25).executeParallel(new Void[0]);
		RomTabs.settle();
		ServiceController<lib3c_shortcut_service> service = runStartedService(null);
		assertEquals(1, shadowOf(nm).size());

		// reboot: the process and its notification are gone, the boot broadcast restarts the service
		service.destroy();
		// destroy() plus cancelAll() stands in for a reboot that loses both the process and the
		// notification.
		nm.cancelAll();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		RomTabs.settle();
		service = runStartedService(null);
		assertNotNull(shadowOf(nm).getNotification(3));
		assertTrue((shadowOf(nm).getNotification(3).flags & android.app.Notification.FLAG_ONGOING_EVENT) != 0);

		// the page's "remove" entry
		Preference remove = page.shortcutPreference;
		assertEquals(settings.getString(R.string.prefs_shortcut_notif_remove), remove.getTitle().toString());
		assertTrue(remove.isEnabled());
		remove.performClick();
		RomTabs.settle();
		// -1 means no shortcut is stored.
		assertEquals(-1, AppUtils.getNotificationShortcut(settings));
		// the service is stopped; Android then destroys it with its notification
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertEquals(lib3c_shortcut_service.class.getName(), stopped.getComponent().getClassName());
		// Robolectric records the stop but does not destroy the service, so destroy() is called
		// here.
		service.destroy();
		assertEquals(0, shadowOf(nm).size());
		assertEquals(settings.getString(R.string.prefs_shortcut_notif), remove.getTitle().toString());
	}

	/**
	 * Intents that differ only in extras match as one PendingIntent, so a second notification
	 * could overwrite the first's extras. Building 90 after 25 checks that 25 keeps its ID.
	 */
	@Test
	public void notificationsOfTwoShortcutsKeepTheirTargets() {
		Context context = RuntimeEnvironment.getApplication();
		android.app.Notification build = app.core.NotificationHelper.buildNotification(context, "build", "open", 0, 25, 0, true, false);
		app.core.NotificationHelper.buildNotification(context, "font", "open", 0, 90, 0, true, false);
		assertEquals(25, shadowOf(build.contentIntent).getSavedIntent().getIntExtra("ccc71.shortcut.ID", -1));
	}
}
