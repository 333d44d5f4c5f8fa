package app.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ListView;

import ccc71.rm.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

import lib3c.ui.settings.activities.lib3c_translate;
import lib3c.ui.widgets.lib3c_image_view;

/**
 * Loads in the background, by constructor: the strings of the translation editor (handles, English
 * originals and current texts, saved edits first) into its table, or the icon of another app's
 * activity for a drawer item.
 */
public final class TaskLoader extends BackgroundTask {
	// Strings of the libraries the app is built with, not the app's own
	public static final String[] LIBRARY_PREFIXES = { "abc_", "androidx_", "appbar_", "bottom", "call_notification", "character_counter", "clear_text", "common_", "copy", "error_", "expand_button", "exposed_dropdown", "fab_", "hide_bottom", "icon_content", "item_view_role", "m3_", "material_", "mtrl_", "not_set", "password_toggle", "path_password", "preference_copied", "search_menu", "searchbar", "searchview", "side_sheet", "status_bar_notification", "summary_collapsed", "v7_", "PREFSKEY_" };

	public final Activity activity;
	public final NavigationDrawerAdapter drawerAdapter;
	public final AppEntry entry;
	public final lib3c_image_view iconView;
	/**
	 * Set by doInBackground and read by onPostExecute.
	 */
	public TranslationAdapter adapter;
	public Drawable icon;

	/**
	 * Translation mode: drawerAdapter stays null, which is how doInBackground and onPostExecute
	 * pick the mode.
	 */
	public TaskLoader(lib3c_translate activity) {
		this.activity = activity;
		this.drawerAdapter = null;
		this.entry = null;
		this.iconView = null;
	}

	/**
	 * Icon mode: drawerAdapter must not be null.
	 */
	public TaskLoader(NavigationDrawerAdapter drawerAdapter, AppEntry entry, Activity activity, lib3c_image_view iconView) {
		this.activity = activity;
		this.drawerAdapter = drawerAdapter;
		this.entry = entry;
		this.iconView = iconView;
		// The view shows this entry until it is recycled for another one
		iconView.setTag(entry);
	}

	/**
	 * Prefix match is case-sensitive. For example, "abc_action_bar" is false and "app_name" is
	 * true.
	 */
	public static boolean isAppString(String name) {
		for (String prefix : LIBRARY_PREFIXES) {
			if (name.startsWith(prefix))
				return false;
		}
		return true;
	}

	@Override
	public final Object doInBackground(Object... params) {
		if (drawerAdapter != null) {
			loadIcon();
		} else {
			adapter = loadTranslation((lib3c_translate) activity);
		}
		return null;
	}

	public final void loadIcon() {
		// componentName is "package/class". Without a slash nothing is looked up and icon stays
		// null.
		int index = entry.componentName.indexOf('/');
		if (index == -1)
			return;
		try {
			icon = activity.getPackageManager().getActivityIcon(new ComponentName(entry.componentName.substring(0, index), entry.componentName.substring(index + 1)));
		} catch (Exception e) {
			Log.e("3c.ui", "Failed to get icon for " + entry.componentName, e);
		}
	}

	public static TranslationAdapter loadTranslation(lib3c_translate activity) {
		Resources res = activity.getResources();
		// An English copy of the current configuration gives the untranslated texts without
		// changing the activity's own resources.
		Configuration english = new Configuration(res.getConfiguration());
		english.setLocale(Locale.ENGLISH);
		Resources originals = activity.createConfigurationContext(english).getResources();
		HashMap<String, String> saved = TranslationAdapter.loadTranslations(activity);

		ArrayList<String> names = new ArrayList<>();
		ArrayList<String> englishTexts = new ArrayList<>();
		ArrayList<String> texts = new ArrayList<>();
		for (Field field : R.string.class.getFields()) {
			// Only static int fields whose names are not library strings are kept.
			if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class || !isAppString(field.getName()))
				continue;
			try {
				int id = field.getInt(null);
				String name = field.getName();
				// A saved edit wins over the current resource text.
				String text = saved.get(name);
				if (text == null)
					text = res.getString(id);
				names.add(name);
				englishTexts.add(originals.getString(id));
				texts.add(text);
			} catch (Exception ignored) {
				// not a string of this app
			}
		}
		String[] handles = names.toArray(new String[0]);
		// Indices are sorted rather than the lists, so handles, English texts and texts keep a
		// shared index. For example, handles {"b", "A"} give order {1, 0}.
		Integer[] order = new Integer[handles.length];
		for (int i = 0; i < order.length; i++)
			order[i] = i;
		Arrays.sort(order, new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				return handles[a].compareToIgnoreCase(handles[b]);
			}
		});
		// Unboxed into the int[] that TranslationAdapter uses as mSortedIndex.
		int[] sorted = new int[order.length];
		for (int i = 0; i < order.length; i++)
			sorted[i] = order[i];
		return new TranslationAdapter(activity, handles, englishTexts.toArray(new String[0]), texts.toArray(new String[0]), sorted);
	}

	@Override
	public final void onPostExecute(Object result) {
		if (drawerAdapter != null) {
			// The tag check drops the icon when the view was reused for another entry in the
			// meantime.
			if (icon != null && iconView.getTag() == entry)
				iconView.setImageDrawable(icon);
			return;
		}
		// Nothing is shown on a finishing activity or when loading gave no adapter.
		if (activity.isFinishing() || adapter == null)
			return;
		ListView table = activity.findViewById(R.id.translation_table);
		if (table != null)
			table.setAdapter(adapter);
	}
}
