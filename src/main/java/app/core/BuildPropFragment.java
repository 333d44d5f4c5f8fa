/*
 * Shows a list of build property entries, with backup, restore and preset buttons plus menu items
 * to add a key/value property or reboot. The buttons and menu items appear only when
 * lib3c_root.rootReady is true. Clicks and menu picks either start task objects through
 * executeParallel or open dialogs whose callbacks receive this fragment. reloadBuilds saves the
 * ListView scroll position into a Bundle and passes it, with a force flag, to a BuildListTask.
 * refreshFilter and configuration changes call it once rootView exists.
 */
package app.core;

import core.AppUtils;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;

import ccc71.rm.R;

import lib3c.lib3c_root;

public class BuildPropFragment extends FilterFragment implements LogMarker, View.OnClickListener {
	/**
	 * String-array resource ids, one for each of the 23 presets.
	 */
	public static final int[] presetNames = new int[]{
		R.array.build_presets_power_save,
		R.array.build_presets_responsiveness,
		R.array.build_presets_enable_270,
		R.array.build_presets_disable_usage,
		R.array.build_presets_faster_reboot,
		R.array.build_presets_force_launcher,
		R.array.build_presets_dalvik_vm,
		R.array.build_presets_disable_usb_debug_notif,
		R.array.build_presets_faster_ring,
		R.array.build_presets_phone_black_screen,
		R.array.build_presets_jni_fix,
		R.array.build_presets_faster_wireless_1gb,
		R.array.build_presets_faster_wireless,
		R.array.build_presets_remove_boot_anim,
		R.array.build_presets_gpu,
		R.array.build_presets_wifitop,
		R.array.build_presets_jpeg,
		R.array.build_presets_camera_sound,
		R.array.build_presets_recording_quality,
		R.array.build_presets_media_support,
		R.array.build_presets_earpiece,
		R.array.build_presets_wifi_chanels,
		R.array.build_presets_hide_nav_bar,
	};
	/**
	 * Created in onCreate from the application context.
	 */
	public BuildManager buildStore;
	/**
	 * Folder under the app data directory ending in /builds/; the restore browser opens here.
	 */
	public String buildsPath;
	/**
	 * Returned unchanged by getColumnSpans, so the superclass gets these three rows.
	 */
	public final int [][] buttonIcons = {
		// button_id, regular, light
		{R.id.button_backup, R.drawable.content_save, R.drawable.content_save_light},
		{R.id.button_restore, R.drawable.collections_collection, R.drawable.collections_collection_light},
		{R.id.button_predefined, R.drawable.content_paste, R.drawable.content_paste_light},
	};
	
	@Override
	public final int[][] getColumnSpans() {
		return buttonIcons;
	}
	
	@Override
	public final String getPath() {
		return "https://help.example/wp/?p=236";
	}
	
	@Override
	public final void refreshFilter() {
		// without a view yet, the reload stays pending until the fragment resumes
		if (rootView != null) {
			// needsLayout is passed as force, so a pending layout becomes a forced reload that
			// clears the flag.
			reloadBuilds(needsLayout);
		}
		super.refreshFilter();
	}
	
	/**
	 * Needs rootView to be inflated. Without root access each button is set to GONE, so onClick
	 * can only be reached with root.
	 */
	public final void bindButtons() {
		// backup button
		final var backup = (Button) rootView.findViewById(R.id.button_backup);
		if (lib3c_root.rootReady) {
			backup.setOnClickListener(this);
		} else {
			backup.setVisibility(View.GONE);
		}
		
		// restore button
		final var restore = (Button) rootView.findViewById(R.id.button_restore);
		if (lib3c_root.rootReady) {
			restore.setOnClickListener(this);
		} else {
			restore.setVisibility(View.GONE);
		}
		
		// predefined button
		final var predefined = (Button) rootView.findViewById(R.id.button_predefined);
		if (lib3c_root.rootReady) {
			predefined.setOnClickListener(this);
		} else {
			predefined.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Runs the preset for the given array id on the second shared pool through executeParallel.
	 */
	public final void runPresetTask(final int presetNameId) {
		final var task = new BuildPropTask(this, presetNameId);
		task.executeParallel();
	}
	
	@Override
	public final void onClick(@NonNull View view) {
		final int viewId = view.getId();
		
		// Backup starts BuildPropTask2 with argument 1, restore opens a file browser at
		// buildsPath, and predefined lists the preset names.
		if (viewId == R.id.button_backup) {
			// backup
			new BuildPropTask2(this, 1).executeParallel();

		} else if (viewId == R.id.button_restore) {
			// restore
			final var activity = getActivity();
			// Returns before building the dialog when the activity is gone.
			if (isActivityGone()) return;

			final var browseDialog = new BrowseDialog(activity, getString(R.string.text_build_prop_select), buildsPath, false, new BrowseCallback(this, 0));
			browseDialog.dropDownVisible = false;
			final View extraView = browseDialog.extraView;
			if (extraView != null) {
				extraView.setVisibility(View.GONE);
			}
			// dropDownVisible was set to false just above, so the else branch runs and hides the
			// drop-down view and arrow where they exist.
			if (browseDialog.dropDownVisible) {
				final View dropDownView = browseDialog.dropDownView;
				if (dropDownView != null) {
					dropDownView.setVisibility(View.VISIBLE);
				}
				final View dropDownArrow = browseDialog.dropDownArrow;
				if (dropDownArrow != null) {
					dropDownArrow.setVisibility(View.VISIBLE);
				}
			} else {
				final View dropDownView = browseDialog.dropDownView;
				if (dropDownView != null) {
					dropDownView.setVisibility(View.GONE);
				}
				final View dropDownArrow = browseDialog.dropDownArrow;
				if (dropDownArrow != null) {
					dropDownArrow.setVisibility(View.GONE);
				}
			}
			browseDialog.show();

		} else if (viewId == R.id.button_predefined) {
			// predefined
			final var activity = getActivity();
			if (activity == null) {
				return;
			}

			// prepare the presets list dialog
			final var menu = new AlertBuilder(activity);
			// A picked preset name goes to DialogClickHandler, together with this fragment and the
			// activity.
			menu.setItems(R.array.build_presets_names, new DialogClickHandler(this, activity, 0)).show();
		}
	}
	
	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// inflate the desired layout
		replaceLayout(R.layout.at_build);
		// Buttons are bound again because replaceLayout created new views.
		bindButtons();

		if (rootView != null) {
			// A non-forced reload leaves needsLayout unchanged, since needsLayout &= !false keeps
			// its value.
			reloadBuilds(false);
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setHasOptionsMenu(true);
		
		buildStore = new BuildManager(getAppContext());
		buildsPath = AppUtils.resolveDataDirectory(getAppContext()) + "/builds/";

		new BackgroundWork(this, 0);
	}
	
	@Override
	public final void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
		// Both menus, new property and reboot, are offered only with root access.
		if (lib3c_root.rootReady) {
			inflater.inflate(R.menu.at_build_options, menu);
			inflater.inflate(R.menu.at_menu_reboot, menu);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// inflate the desired layout
		inflateLayout(container, inflater, R.layout.at_build);
		
		// When the activity is gone, the view is returned without binding buttons.
		if (isActivityGone()) return rootView;

		bindButtons();
		
		return rootView;
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		if (id == R.id.menu_new) {
			final var activity = getActivity();
			if (activity == null) {
				return true;
			}
			final var builder = new AlertBuilder(activity);
			// get the dialog layout
			final var inflater = activity.getLayoutInflater();
			// Inflated with a null parent because the dialog provides the container.
			final View layout = inflater.inflate(R.layout.at_buildprop_edit, null, false);
			final var keyView = (EditText) layout.findViewById(R.id.build_prop_key);
			final var valueView = (EditText) layout.findViewById(R.id.build_prop_value);
			builder.setDialogTitle(R.string.text_prop_edit);
			builder.setDialogView(layout);
			builder.setOkButton(android.R.string.ok, new PropEditClickListener(this, keyView, valueView, 0));
			builder.setCancelButton(android.R.string.cancel, null);
			builder.showDialog(true);
			// Focuses the key field and brings up the keyboard right after the dialog shows.
			UiUtils.focusAndShowKeyboard(getAppContext(), keyView);
			return true;
		} else if (id == R.id.menu_reboot) {
			// reboot
			final var activity = getActivity();
			if (activity == null) {
				return true;
			}
			// The YesNoDialog for REBOOT reports its answer to ActionListener2, built with this
			// fragment and 17.
			Object obj = YesNoDialog.activeRequestTypes;
			new YesNoDialog(activity, ConfirmationType.REBOOT, activity.getString(R.string.text_confirm_reboot),
				new ActionListener2(this, 17), true, false);
			return true;

		} else {
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Requires rootView. It shows the progress indicator, snapshots the list scroll state and
	 * starts a BuildListTask on the second pool.
	 */
	public final void reloadBuilds(final boolean force) {
		// a forced reload clears the pending layout flag
		needsLayout &= !force;

		rootView.findViewById(R.id.progress_indicator).setVisibility(View.VISIBLE);

		final var list = (ListView) rootView.findViewById(R.id.build_list);
		Bundle state = null;
		// Without a build_list view, state stays null and the task gets no scroll position.
		if (list != null) {
			final Parcelable parcel = list.onSaveInstanceState();
			state = new Bundle();
			state.putParcelable("state", parcel);
			state.putInt("index", list.getFirstVisiblePosition());
			final View first = list.getChildAt(0);
			// Offset of the first visible row below the top padding; a row at 40 px with 8 px
			// padding gives 32, and an empty list gives 0.
			state.putInt("top", (first == null) ? 0 : (first.getTop() - list.getPaddingTop()));
		}
		final var task = new BuildListTask(this, force, state);
		// The task is then keyed in pendingCallstacks to a new Exception, whose stack trace
		// records the caller.
		task.executeParallel();
		// remember where this reload was requested
		pendingCallstacks.put(task, new Exception());
	}

}
