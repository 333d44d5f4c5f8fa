package lib3c.ui.activities;

import android.app.Activity;

import java.util.ArrayList;

import app.core.BaseActivity;

/**
 * Keeps the app's living activities, and the started (visible) ones, so that a change of
 * language, theme or licence can rebuild them all.
 */
public final class lib3c_activity_control {
	/**
	 * While null, registering, unregistering and refreshing do nothing.
	 */
	public static lib3c_activity_control instance = null;

	// created and not yet destroyed
	public final ArrayList<Activity> activities = new ArrayList<>();
	// started and not yet stopped
	public final ArrayList<Activity> startedActivities = new ArrayList<>();

	public static void onActivityStopped(Activity activity) {
		lib3c_activity_control control = instance;
		if (control != null)
			control.startedActivities.remove(activity);
	}

	/**
	 * Every living activity builds its screen again with the current settings.
	 */
	public static void refreshAll() {
		for (Activity activity : living()) {
			// BaseActivity screens refresh in place; any other is recreated.
			if (activity instanceof BaseActivity)
				((BaseActivity) activity).refresh();
			else
				activity.recreate();
		}
	}

	/**
	 * Every living activity is created again, e.g. in a new language.
	 */
	public static void restartActivities() {
		for (Activity activity : living()) {
			activity.recreate();
		}
	}

	/**
	 * Same as restartActivities; reached by reflection from lib3c_ui_receiver.
	 */
	public static void recreateAll() {
		restartActivities();
	}

	private static ArrayList<Activity> living() {
		ArrayList<Activity> list = new ArrayList<>();
		lib3c_activity_control control = instance;
		if (control != null) {
			// Walked over a copy, so the list may change while activities are recreated; finishing
			// ones are skipped.
			for (Activity activity : new ArrayList<>(control.activities)) {
				if (!activity.isFinishing())
					list.add(activity);
			}
		}
		return list;
	}
}
