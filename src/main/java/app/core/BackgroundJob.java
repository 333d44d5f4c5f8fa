/*
 * Runs one of several jobs picked by jobId, with payload cast to whatever that job needs.
 * doInBackground does the work and onPostExecute then finishes it on the views. For job 0,
 * onPostExecute reads the shownNames and shownUrls that doInBackground filled in, so the two must
 * run in that order. Job 2 commits a preferences editor. Job 3 clears every saved confirmation
 * answer and shows a toast. Any other id clears the cached appearance settings, refreshes all
 * activities and recreates one after 100 ms.
 */
package app.core;

import core.AppUtils;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import ccc71.rm.R;

import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import lib3c.lib3c_root;
import lib3c.ui.activities.lib3c_activity_control;
import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.widgets.lib3c_drop_down;

public final class BackgroundJob extends BackgroundTask {
	public final int jobId;
	public final Object payload;

	/**
	 * Leaves the BackgroundTask superclass to its no-argument constructor, so any jobId can be
	 * passed.
	 */
	public BackgroundJob(Object payload, int jobId) {
		this.jobId = jobId;
		this.payload = payload;
	}

	/**
	 * Always job 2, so the editor's commit runs in doInBackground.
	 */
	public BackgroundJob(SharedPrefsEditor editor) {
		super(-1);
		this.jobId = 2;
		this.payload = editor;
	}

	@Override
	public void onProgressUpdate(Object[] args) {
		switch (jobId) {
			default:
		}
	}

	@Override
	public final Object doInBackground(Object[] args) {
		switch (jobId) {
			case 0: {
				BootAnimationFragment fragment = (BootAnimationFragment) this.payload;
				// The vendor list is used only on a Samsung device where the first boot animation
				// path exists.
				if (Build.MANUFACTURER.toLowerCase().contains("samsung") && FileEntries.get(BootAnimationFragment.BOOT_ANIMATION_PATHS[0]).exists()) {
					fragment.vendorFound = true;
				}
				// we did guess the Vendor
				if (fragment.vendorFound) {
					fragment.shownNames = fragment.vendorNames;
					fragment.shownUrls = fragment.vendorBaseUrls;
					fragment.shownPaths = BootAnimationFragment.BOOT_ANIMATION_PATHS;
				} else {
					fragment.shownNames = fragment.categoryNames;
					fragment.shownUrls = fragment.categoryUrls;
					fragment.shownPaths = fragment.defaultPaths;

				}
				BootAnimationFragment.selectedPath = "/system/media/";
				// check for path
				if (SystemHelper.isSdkAtLeast(Build.VERSION_CODES.S) && !lib3c_root.fileExists("/system/media")) {
					BootAnimationFragment.selectedPath = "/system/product/media/";
					for (int j = 0; j < fragment.shownPaths.length; ++j) {
						fragment.shownPaths[j] = fragment.shownPaths[j].replace("/system/media", "/system/product/media");
					}
				}
				return null;
			}
			case 1: {
				Activity activity = (Activity) this.payload;
				MobileAds.initialize(activity, new AdInitListener(activity));
				return null;
			}
			case 2: {
				((SharedPrefsEditor) this.payload).commit();
				return null;
			}
			case 3: {
				// Each confirmation type gets its own editor and apply. The key is "YesNo_Ask_"
				// plus the ordinal, so ordinal 2 gives "YesNo_Ask_2", except ROOT_REQUEST, which
				// uses "YesNo_Ask_-255".
				for (int counter = 0; counter < ConfirmationType.values().length; counter++) {
					ConfirmationType type = ConfirmationType.values()[counter];
					ArrayList pending = YesNoDialog.activeRequestTypes;
					SharedPrefsEditor edit = AppUtils.getEditor();
					edit.remove("YesNo_Ask_" + (type == ConfirmationType.ROOT_REQUEST ? -255 : type.ordinal()));
					AppUtils.applyOrCommit(edit);
				}
				return null;
			}
			default: {
				Context context = (Context) this.payload;
				// Sets the cached font, theme, icon, colour and language values back to null and
				// empties the cached items.
				AppUtils.fontSize = null;
				AppUtils.lightTheme = null;
				AppUtils.flatIcons = null;
				AppUtils.roundIcons = null;
				AppUtils.defaultColor = null;
				AppUtils.usageColor = null;
				AppUtils.userColor = null;
				AppUtils.systemColor = null;
				AppUtils.kernelColor = null;
				AppUtils.language = null;
				UiUtils.cachedItems = new CachedItem[0];
				HueDrawableCache.clearCache(context);
				return null;
			}
		}
	}

	@Override
	public final void onPostExecute(Object result) {
		switch (jobId) {
			case 0: {
				BootAnimationFragment fragment = (BootAnimationFragment) this.payload;
				lib3c_drop_down dropDown = (lib3c_drop_down) fragment.rootView.findViewById(R.id.dd_category);
				dropDown.setEntries(fragment.shownNames);
				dropDown.setEntryValues(fragment.shownUrls);
				dropDown.setSelected(0);
				dropDown.setOnItemSelectedListener(fragment);

				// With a single category there is nothing to choose, so the category row is
				// hidden.
				if (fragment.shownNames.length == 1) {
					fragment.rootView.findViewById(R.id.ll_category).setVisibility(View.GONE);
				}

				// Loads the first category, matching the setSelected(0) call above.
				String item = fragment.shownUrls[0];
				String category = fragment.shownNames[0];
				fragment.loadAnimations(item);
				return;
			}
			case 1:
				return;
			case 2:
				return;
			case 3:
				// Job 3 expects its payload to be a lib3c_ui_settings, which is used here as the
				// toast's context.
				AppUtils.showToast((lib3c_ui_settings) this.payload, R.string.text_op_success);
				return;
			default:
				// Refreshes all activities first, then posts a recreate (mode 4) 100 ms later.
				lib3c_activity_control.refreshAll();
				new Handler().postDelayed(new DelayedRecreate((Context) this.payload, 4), 100);
		}
	}

}
