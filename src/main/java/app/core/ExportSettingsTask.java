/*
 * Exports the app's data to a document the user chose, as a zip holding two inner zips. doWork
 * archives folders under the app's data root into a temporary internal zip, then folders of the
 * external data directory into a second temporary zip, and then packs both into the output Uri.
 * success becomes false if any of these steps fails. onPostExecute hides the progress and, if the
 * fragment's activity is still alive, shows either a dialog offering the explorer or a failure
 * toast.
 */
package app.core;

import core.AppUtils;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentActivity;

import ccc71.rm.R;

import java.io.OutputStream;
import java.util.ArrayList;

import lib3c.ui.settings.fragments.lib3c_help_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

public final class ExportSettingsTask extends ProgressTask {
    public final lib3c_help_fragment helpFragment;
    public final lib3c_ui_settings settingsActivity;
    public final Uri outputUri;
    /**
     * Set by the first archive step and cleared by any later failure; read by onPostExecute after
     * doWork ends.
     */
    public boolean success;

    /**
     * activity is handed to the progress UI, while settingsActivity supplies the context used for
     * files and the content resolver.
     */
    public ExportSettingsTask(lib3c_help_fragment helpFragment, lib3c_ui_settings activity, lib3c_ui_settings settingsActivity, Uri uri) {
        super(activity, R.string.exporting_settings, R.drawable.ic_save, false);
        this.helpFragment = helpFragment;
        this.settingsActivity = settingsActivity;
        outputUri = uri;
    }

    @Override
    public final void onPostExecute(Object result) {
        hide();
        final lib3c_help_fragment helpFragment = this.helpFragment;
        final FragmentActivity activity = helpFragment.getActivity();
        // Nothing is shown when the activity is gone or already finishing.
        if (activity != null && !activity.isFinishing()) {
            if (success) {
                final YesNoDialog dialog = new YesNoDialog(activity, helpFragment.getString(R.string.exported_settings), new ActionCallback2(this, this.outputUri, activity, 8));
                dialog.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(android.R.string.ok);
                final AlertDialog alertDialog = dialog.dialog;
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(dialog.positiveLabel = alertDialog.getContext().getString(R.string.activity_explorer));
            }
            else {
                AppUtils.showToast(activity, R.string.text_op_failed);
            }
        }
    }

    @Override
    public final void doWork() {
        final Uri outputFile = outputUri;
        final Context context = this.settingsActivity;
        final Context appContext = context.getApplicationContext();
        // Both temporary zips are placed in the app's external files directory and are deleted at
        // the end of doWork.
        final ArchiveFile internalZipFile = AppUtils.getFile(appContext.getExternalFilesDir("").getPath(), "toolbox_internal.zip");
        final ZipJob internalZip = new ZipJob(internalZipFile);

        final String data = appContext.getApplicationInfo().dataDir;
        final StorageFile rootDirectory = FileFactory.fromPath(data).getRoot();
        internalZip.addListener(rootDirectory);
        internalZip.addEntry(FileFactory.fromPath(AppUtils.joinPath(rootDirectory.getPath(), "cache")));
        internalZip.addEntry(FileFactory.fromPath(AppUtils.joinPath(rootDirectory.getPath(), "binaries")));
        internalZip.addEntry(FileFactory.fromPath(AppUtils.joinPath(rootDirectory.getPath(), "code_cache")));
        internalZip.addEntry(FileFactory.fromPath(AppUtils.joinPath(rootDirectory.getPath(), "files")));
        internalZip.addEntry(FileFactory.fromPath(AppUtils.joinPath(rootDirectory.getPath(), "app_textures")));
        internalZip.addEntry(FileFactory.fromPath(AppUtils.joinPath(rootDirectory.getPath(), "app_webview")));
        // The first result sets success; later results are combined with &=, so a single failure
        // fails the whole export.
        success = FileUtils.createZipArchive(appContext, internalZip, this);
        UiUtils.createSettingsInterface().exportWidgets(appContext);
        final ArchiveFile externalZipFile = AppUtils.getFile(appContext.getExternalFilesDir("").getPath(), "toolbox_data.zip");
        final ZipJob externalZip = new ZipJob(externalZipFile);
        final String externalDataDir = MiscUtils.getExternalDataDir(appContext);
        final StorageFile dataDirectory = FileFactory.fromPath(AppUtils.joinPath(externalDataDir, appContext.getPackageName()));
        externalZip.addListener(dataDirectory);
        externalZip.addEntry(FileFactory.fromPath(AppUtils.joinPath(dataDirectory.getPath(), "cache")));
        externalZip.addEntry(FileFactory.fromPath(AppUtils.joinPath(dataDirectory.getPath(), "files")));
        externalZip.addEntry(FileFactory.fromPath(AppUtils.joinPath(dataDirectory.getPath(), "toolbox_data.zip")));
        success &= FileUtils.createZipArchive(appContext, externalZip, this);
        try {
            final OutputStream stream = context.getContentResolver().openOutputStream(outputFile);
            final DocumentStorageFile storage = new DocumentStorageFile(DocumentFile.fromSingleUri(context, outputFile));
            // The final zip writes to the stream opened from the output Uri and is given both
            // temporary zips.
            final ZipJob exportZip = new ZipJob(5);
            exportZip.secondary = new ArrayList<>();
            exportZip.primary = storage;
            exportZip.context = stream;
            exportZip.holder = new ArrayList<>();
            exportZip.addListener(internalZipFile);
            exportZip.addListener(externalZipFile);
            success &= FileUtils.createZipArchive(appContext, exportZip, this);
        } catch (Exception e) {
            Log.e("3c.ui", "Failed to create ZIP file @ " + outputFile.toString(), e);
            success = false;
        }
        // The temporary zips are deleted even after a failure, because the catch block does not
        // return.
        internalZipFile.remove();
        externalZipFile.remove();
    }
}
