/*
 * Builds the settings header list. The app-specific header XML chosen by
 * UiUtils.createSettingsInterface is loaded first and the shared standard headers are appended
 * after it. The "translate" and "inapp" entries then get HeaderClickListener with 0 and 1.
 */
package lib3c.ui.settings.fragments;

import android.os.Bundle;

import androidx.preference.Preference;

import app.core.HeaderClickListener;
import app.core.UiUtils;

import ccc71.rm.R;

public class lib3c_header_fragment extends lib3c_preference_fragment {

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        int headerId = UiUtils.createSettingsInterface().getHeaderId();
        setPreferencesFromResource(headerId, rootKey);
        // addPreferencesFromResource adds to the screen set just above, so the standard headers
        // must be loaded second.
        addPreferencesFromResource(R.xml.lib3c_standard_headers);

        Preference pref = findPreference("translate");
        if (pref != null) {
            pref.setOnPreferenceClickListener(new HeaderClickListener(this, 0));
        }

        pref = findPreference("inapp");
        if (pref != null) {
            pref.setOnPreferenceClickListener(new HeaderClickListener(this, 1));
        }
    }
}
