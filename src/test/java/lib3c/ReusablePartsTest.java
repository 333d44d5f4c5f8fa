package lib3c;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Parcel;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;

import lib3c.services.data.lib3c_graphic_history;
import lib3c.services.permanent_receiver;
import lib3c.services.permanent_service;
import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.widgets.lib3c_easy_button;
import lib3c.ui.widgets.lib3c_edit_text;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReusablePartsTest {
	/**
	 * These are static because the receiver and service are created by the framework with no
	 * reference back to the test. Each test sets them before use.
	 */
	static boolean required;
	static int started, stopped;

	/**
	 * The receiver and service name each other's class. Both read the same required flag to decide
	 * whether to run.
	 */
	public static class TestReceiver extends permanent_receiver {
		public boolean isServiceRequired() { return required; }
		public Class getServiceClass() { return TestService.class; }
	}

	public static class TestService extends permanent_service {
		public void startWork() { started++; }
		public void stopWork() { stopped++; }
		public Class getReceiverClass() { return TestReceiver.class; }
	}

	@Test
	public void easyButtonClicksAndOpensSettings() {
		AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.title, "@string/app_name")
				.addAttribute(android.R.attr.text, "@string/menu_settings")
				.addAttribute(android.R.attr.src, "@drawable/shortcut_rom")
				.addAttribute(android.R.attr.action, "main_prefs")
				.build();
		lib3c_easy_button tile = new lib3c_easy_button(activity, attrs);
		activity.setContentView(tile);
		assertEquals(activity.getString(ccc71.rm.R.string.app_name), tile.titleView.getText().toString());
		assertEquals(activity.getString(ccc71.rm.R.string.menu_settings), tile.textView.getText().toString());
		// This is an array so the anonymous listener can write to it.
		final View[] clicked = {null};
		tile.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { clicked[0] = v; }
		});
		tile.button.performClick();
		// A click on the inner button is reported with the tile itself as the view.
		assertSame(tile, clicked[0]);
		assertEquals(View.VISIBLE, tile.settingsButton.getVisibility());
		tile.settingsButton.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertNotNull("settings page started", next);
		assertEquals(lib3c_ui_settings.class.getName(), next.getComponent().getClassName());
		// The action attribute becomes the fragment extra of the settings page.
		assertEquals("main_prefs", next.getStringExtra(":android:show_fragment"));
		tile.setEnabled(false);
		// A disabled tile shows the disabler overlay.
		assertEquals(View.VISIBLE, tile.findViewById(ccc71.rm.R.id.disabler).getVisibility());
		// a tile declared without android:src keeps the default icon
		lib3c_easy_button plain = new lib3c_easy_button(activity, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.title, "@string/app_name").build());
		assertEquals(activity.getString(ccc71.rm.R.string.app_name), plain.titleView.getText().toString());
	}

	public static class BackCountActivity extends AppCompatActivity {
		int backs;
		@Override
		public void onBackPressed() { backs++; }
	}

	@Test
	public void editTextBackClosesDialog() {
		AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		Dialog dialog = new Dialog(activity);
		lib3c_edit_text edit = new lib3c_edit_text(activity);
		dialog.setContentView(edit);
		dialog.show();
		edit.setDialogDismissButton(dialog);
		// The Back key is consumed before the input method sees it. The dialog closes only after
		// the paused looper runs.
		assertTrue(edit.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNotNull("background tinted", edit.colorFilter);
		// in an activity, one press of Back (down then up) goes back once
		BackCountActivity screen = Robolectric.buildActivity(BackCountActivity.class).setup().get();
		lib3c_edit_text field = new lib3c_edit_text(screen);
		field.setActivityBackButton(screen);
		// Both the down and the up event are consumed, yet onBackPressed runs once.
		assertTrue(field.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(field.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, screen.backs);
	}

	@Test
	public void permanentServiceSchedulesRestart() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		PackageManager pm = app.getPackageManager();
		ComponentName receiver = new ComponentName(app, TestReceiver.class);
		required = true;
		started = stopped = 0;
		TestService service = Robolectric.buildService(TestService.class).create().get();
		// While required, the service asks to be restarted. Removing the task sets a wake-up alarm
		// that may fire while idle and targets TestService.
		assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(), 0, 1));
		assertEquals(1, started);
		service.onTaskRemoved(new Intent());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertNotNull("restart alarm set", alarm);
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
		assertTrue(alarm.isAllowWhileIdle());
		assertEquals(TestService.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		// no longer required: work stopped and receiver disabled
		required = false;
		// Once no longer required, stopWork runs once and the receiver is disabled.
		// applyServiceState enables it again when required is back.
		assertEquals(Service.START_NOT_STICKY, service.onStartCommand(new Intent(), 0, 2));
		assertEquals(1, stopped);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(receiver));
		required = true;
		new TestReceiver().applyServiceState(service);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(receiver));
	}

	@Test
	public void permanentReceiverStartsOrDisables() {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName receiver = new ComponentName(app, TestReceiver.class);
		required = true;
		new TestReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent start = shadowOf(app).getNextStartedService();
		assertNotNull("service started", start);
		assertEquals(TestService.class.getName(), start.getComponent().getClassName());
		required = false;
		// A package-replaced broadcast while not required starts nothing and disables the
		// receiver.
		new TestReceiver().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				app.getPackageManager().getComponentEnabledSetting(receiver));
	}

	@Test
	public void graphicHistoryParcels() {
		lib3c_graphic_history history = new lib3c_graphic_history();
		history.points = new ArrayList();
		history.points.add(new int[]{10, 20});
		// A negative value and one above 16 bits must both come back unchanged.
		history.points.add(new int[]{-3, 40000});
		Parcel parcel = Parcel.obtain();
		history.writeToParcel(parcel, 0);
		// The read must start from the beginning of the parcel again.
		parcel.setDataPosition(0);
		lib3c_graphic_history back = lib3c_graphic_history.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		assertEquals(2, back.points.size());
		assertArrayEquals(new int[]{10, 20}, (int[]) back.points.get(0));
		assertArrayEquals(new int[]{-3, 40000}, (int[]) back.points.get(1));
		assertEquals(3, lib3c_graphic_history.CREATOR.newArray(3).length);
	}

	/**
	 * The timeout keeps a blocked read or write from hanging the run.
	 */
	@Test(timeout = 10000)
	public void adbStreamEndsAfterQueuedDataAndPacesChunks() throws Exception {
		app.core.AdbLink link = new app.core.AdbLink();
		link.connected = true;
		link.ready = true;
		// A payload limit of 4 splits the 8-byte write below into two packets.
		link.maxPayload = 4;
		java.io.ByteArrayOutputStream sent = new java.io.ByteArrayOutputStream();
		link.primary = sent;
		app.core.BufferedSocketStream stream = new app.core.BufferedSocketStream(link, 1);
		// remote closes after sending one chunk: the chunk, then end of data
		stream.enqueue(new byte[]{1, 2});
		// The close is marked after data is queued. Queued bytes are still returned first, and
		// only then does read give -1.
		stream.markClosed(true);
		byte[] buf = new byte[8];
		assertEquals(2, stream.read(buf, 0, 8));
		assertEquals(-1, stream.read(buf, 0, 8));

		// a write of two payloads sends one packet per grant
		app.core.BufferedSocketStream out = new app.core.BufferedSocketStream(link, 2);
		// One grant lets exactly one packet out. The writer then blocks, so after 500 ms it is
		// still alive with oneGrant bytes sent.
		out.streamWriteLock.set(true);
		Thread writer = new Thread(() -> {
			try {
				out.write(new byte[8], 0, 8);
			} catch (Exception e) {
			}
		});
		writer.start();
		writer.join(500);
		int oneGrant = sent.size();
		assertTrue(writer.isAlive());
		// The second grant is set under the stream's monitor so that notifyAll wakes the waiting
		// writer.
		synchronized (out) {
			out.streamWriteLock.set(true);
			out.notifyAll();
		}
		writer.join(5000);
		assertEquals(2 * oneGrant, sent.size());
	}

	@Test
	public void searchHistoryBindsThePassedRow() {
		Application context = RuntimeEnvironment.getApplication();
		android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{"_id", "search_string"});
		cursor.addRow(new Object[]{1, "first"});
		cursor.addRow(new Object[]{2, "second"});
		app.core.SearchHistoryAdapter adapter = new app.core.SearchHistoryAdapter(context, cursor, "g");
		android.widget.FrameLayout parent = new android.widget.FrameLayout(context);
		View row1 = adapter.getView(0, null, parent);
		adapter.getView(1, null, parent);
		// the first row is recycled for entry 2, the second view stays as it was
		View recycled = adapter.getView(1, row1, parent);
		assertEquals("second", ((android.widget.TextView) recycled.findViewById(ccc71.rm.R.id.text)).getText().toString());
	}

	@Test
	public void calendarPageOfDecemberKeepsItsMonth() {
		Application context = RuntimeEnvironment.getApplication();
		app.core.CalendarState state = new app.core.CalendarState(context);
		// December 15: the first page must still report December.
		state.baseCalendar.set(2024, java.util.Calendar.DECEMBER, 15);
		app.core.CalendarPagerAdapter adapter = new app.core.CalendarPagerAdapter(context, state);
		adapter.instantiateItem(new android.widget.FrameLayout(context), 0);
		assertEquals(java.util.Calendar.DECEMBER, adapter.currentMonth);
	}

	@Test
	public void cancelledPickReachesTheCallback() {
		lib3c_ui_settings activity = Robolectric.buildActivity(lib3c_ui_settings.class).setup().get();
		final Boolean[] got = {null};
		app.core.ConsentCallbackBase.pendingCallback = (result, success) -> got[0] = success;
		// A cancelled pick reports false and clears pendingCallback, so the callback cannot fire
		// twice.
		activity.onActivityResult(10001, android.app.Activity.RESULT_CANCELED, null);
		assertEquals(Boolean.FALSE, got[0]);
		assertNull(app.core.ConsentCallbackBase.pendingCallback);
	}
}
