package app.core;

import android.content.Context;

/**
 * Per-application parts of the settings screen and of the support and export jobs.
 */
public interface SettingsInterface {
    int getHeaderId();

    /**
     * The activity class of the settings screen.
     */
    Class<?> getSettingsActivity();

    void exportWidgets(Context context);

    void addSupportFiles(Context context, SupportMailer mailer, String dataDir, ConfigMarker marker);

    void clearCache(Context context);

    void updateImportedSettings(Context context, String fromPackage, String packageName);
}
