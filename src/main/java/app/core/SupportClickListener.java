package app.core;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.preference.Preference;

import ccc71.rm.R;

import core.AppUtils;

import lib3c.ui.settings.fragments.lib3c_help_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Support page links: 0 rate the app on its store page, 1 the privacy policy, 2 the ads consent
 * form again.
 */
public final class SupportClickListener implements Preference.OnPreferenceClickListener {
	public static final String PRIVACY_URL = "https://support.example/privacy-policy/";
	public final lib3c_help_fragment fragment;
	public final lib3c_ui_settings activity;
	public final int kind;

	public SupportClickListener(lib3c_help_fragment fragment, lib3c_ui_settings activity, int kind) {
		this.fragment = fragment;
		this.activity = activity;
		this.kind = kind;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		switch (kind) {
			case 0:
				// The store URL prefix followed by this app's package name.
				openUrl(activity.getString(R.string.text_store_url) + activity.getPackageName());
				return true;
			case 1:
				openUrl(PRIVACY_URL);
				return true;
			// Kind 2 and every other value show the consent form.
			default:
				new ConsentDialog(activity, true, null).show();
				return true;
		}
	}

	public final void openUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try {
			// Started through the fragment; when no app can open the URL, the exception is caught
			// and a toast is shown.
			fragment.startActivity(intent);
		} catch (Exception e) {
			Log.e("3c.ui", "Failed to open " + url, e);
			AppUtils.showToast(activity, R.string.text_not_available);
		}
	}
}
