/*
 * Settings configuration. It names the preference header XML, lib3c_ui_settings as the settings
 * screen and AbstractMarker as the string class. Its widget export, support file, cache and import
 * hooks do nothing, so these calls have no effect here.
 */
package lib3c.ui;

import android.content.Context;

import app.core.AbstractMarker;
import app.core.ConfigMarker;
import app.core.SettingsInterface;
import app.core.SupportMailer;

import ccc71.rm.R;

import lib3c.ui.settings.lib3c_ui_settings;

public class lib3c_app_settings implements SettingsInterface {

    @Override
    public int getHeaderId() {
        return R.xml.at_hcs_headers;
    }

    @Override
    public Class<?> getSettingsActivity() {
        return lib3c_ui_settings.class;
    }

    public Class<?> getStringClass() {
        return AbstractMarker.class;
    }

    @Override
    public void exportWidgets(Context context) {

    }

    @Override
    public void addSupportFiles(Context context, SupportMailer mailer, String packageName, ConfigMarker marker) {

    }

    @Override
    public void clearCache(final Context context) {

    }

    @Override
    public void updateImportedSettings(Context context, String uri, String packageName) {

    }
}
