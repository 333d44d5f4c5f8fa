package lib3c.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.ThreadPoolExecutor;

import app.core.BackgroundTask;
import app.core.ShortcutTask;
import core.AppUtils;
import lib3c.ui.settings.fragments.lib3c_base_notification_fragment;
import lib3c.ui.settings.lib3c_shortcut_service;
import lib3c.ui.settings.lib3c_ui_settings;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NotifShortcutTest {
	private static void settle() throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		int quiet = 0;
		while (System.currentTimeMillis() < end && quiet < 5) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = busy(BackgroundTask.sThreadPool) || busy(BackgroundTask.sSerialPool)
					|| !shadowOf(Looper.getMainLooper()).isIdle();
			quiet = busy ? 0 : quiet + 1;
			Thread.sleep(50);
		}
	}

	private static boolean busy(ThreadPoolExecutor pool) {
		return pool != null && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty());
	}

	@Test
	public void pickedShortcutIsStoredAndServiceStarted() throws Exception {
		lib3c_ui_settings settings = Robolectric.buildActivity(lib3c_ui_settings.class).setup().get();
		settle();
		new ShortcutTask(new lib3c_base_notification_fragment(), settings, 25).executeParallel(new Void[0]);
		settle();
		assertEquals(25, AppUtils.getNotificationShortcut(settings));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull(started);
		assertEquals(lib3c_shortcut_service.class.getName(), started.getComponent().getClassName());
		// the service posts the notification
		lib3c_shortcut_service service = Robolectric.buildService(lib3c_shortcut_service.class, started).create().startCommand(0, 1).get();
		settle();
		NotificationManager nm = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
		System.out.println("notifications: " + shadowOf(nm).getAllNotifications().size() + " foreground: " + shadowOf(service).getLastForegroundNotification());
	}
}
