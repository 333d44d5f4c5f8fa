/*
 * Imports a settings archive chosen through a content URI. doWork copies the URI's data into
 * content.zip in the cache directory and extracts it there. It then extracts toolbox_internal.zip
 * into the app data directory and toolbox_data.zip into the external data directory, reopens the
 * preferences, and rewrites stored paths when the archive came from another package. The imported
 * flag tells onPostExecute whether to show the imported-settings dialog or a failure toast.
 */
package app.core;

import core.AppUtils;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import ccc71.rm.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import lib3c.lib3c_root;
import lib3c.ui.settings.fragments.lib3c_help_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

public final class SettingsImportTask extends ProgressTask {
	/**
	 * Set only after content.zip extracted without returning -1 and every later step ran without
	 * throwing.
	 */
	public boolean imported;
	public final app.core.ZipJob host;

	public SettingsImportTask(final app.core.ZipJob host, final FragmentActivity context) {
		super(context, R.string.importing_settings, R.drawable.ic_action_book, false);
		this.host = host;
	}
	
	@Override
	public final void onPostExecute(final Object result) {
		super.hide();
		ZipJob job = this.host;
		// The job's holder must be the help fragment; its activity gates all output.
		final lib3c_help_fragment host = (lib3c_help_fragment) job.holder;
		final Activity activity = host.getActivity();
		if (activity == null || activity.isFinishing()) return;
		if (imported) {
			final YesNoDialog dialog = new YesNoDialog(activity, host.getString(R.string.imported_settings),
					new Predicate2(21), false);
		} else {
			AppUtils.showToast(activity, R.string.text_op_failed);
		}
	}
	
	@Override
	public final void doWork() {
		final ZipJob job = this.host;
		final lib3c_ui_settings context = (lib3c_ui_settings) job.secondary;
		final Context ctx = context.getApplicationContext();
		String fileDir = ctx.getCacheDir().getPath();
		String toExtract = app.core.LogHelper.joinPath(fileDir, "/content.zip");
		/* Copy the content of the URI */
		BufferedOutputStream bos = null;
		BufferedInputStream bis = null;
		try {
			// The job's context field carries the source URI. Copy errors are swallowed, and the
			// extract call below then decides the outcome.
			bis = new BufferedInputStream(ctx.getContentResolver().openInputStream((Uri) job.context));
			bos = new BufferedOutputStream(new FileOutputStream(toExtract));
			byte[] buffer = new byte[1024 * 1024];
			int length;
			while ((length = bis.read(buffer)) != -1) {
				bos.write(buffer, 0, length);
			}
			bos.close();
			bis.close();
		} catch (Exception e) {
		} finally {
			try {
				if (bos != null) {
					bos.close();
				}
			} catch (IOException e) {
			}
			try {
				if (bis != null) {
					bis.close();
				}
			} catch (IOException e) {
			}
		}
		// A result of -1 skips the whole import, but content.zip is still deleted at the end.
		final int result = StorageLocator.extract(ctx, toExtract, "", null, null, null, fileDir, null);
		if (result != -1) {
			// then extract toolbox files over
			final String pkgName = ctx.getPackageName();
			final String toolboxZip = core.AppUtils.joinPath(fileDir, "toolbox_internal.zip");
			String fromPackage;
			/* Find the toolbox package in the archive, if not same as installed */
			if (!app.core.FileFactory.create("zip://" + toolboxZip + ":" + pkgName).canWrite()) {
				final app.core.StorageFile archiveFile = app.core.FileFactory.create("zip://" + toolboxZip);
				/* add all entries in this archive file */
				final app.core.StorageFile[] toolboxFiles = archiveFile.listFiles();
				String[] entries;
				if (toolboxFiles != null) {
					entries = new String[toolboxFiles.length];
					for (int i = 0; i < entries.length; i++) {
						entries[i] = toolboxFiles[i].getName();
					}
				} else {
					entries = new String[]{};
				}
				fromPackage = entries.length > 0 ? entries[0] : pkgName;
			} else {
				fromPackage = pkgName;
			}
			// The prefs database is closed while its file is replaced, and opened again below
			if (core.AppUtils.prefs != null) {
				core.AppUtils.prefs.release();
				core.AppUtils.prefs = null;
			}
			// The internal files are extracted under the data directory's relative path, replacing
			// the prefs file closed above.
			StorageLocator.extract(ctx, toolboxZip, fromPackage, null, null, null,
					app.core.FileFactory.create(ctx.getApplicationInfo().dataDir).getRelativePath(), null);
			lib3c_root.removeFile(toolboxZip, false);

			final String fileName = "toolbox_data.zip";
			final String dataZip = core.AppUtils.joinPath(fileDir, fileName);
			final String path = core.AppUtils.joinPath(app.core.MiscUtils.getExternalDataDir(ctx), pkgName);
			StorageLocator.extract(ctx, dataZip, fromPackage, null, null, null, path, null);
			lib3c_root.removeFile(dataZip, false);

			// Preferences are reopened from the replaced files; every getPrefs call below depends
			// on this.
			core.AppUtils.initPrefs(ctx);

			/* Check if we imported to another package */
			if (!fromPackage.equals(pkgName)) {
				final String dir = core.AppUtils.resolveDataDirectory(ctx);

				/* Override data directory */
				if ((dir != null) && dir.contains(fromPackage) && !dir.contains(pkgName)) {
					core.AppUtils.setDataDirectory(dir.replace(fromPackage, pkgName));
				}

				/* Override backup */
				Context helper = lib3c_root.getTargetContext();
				String backupLocation = core.AppUtils.getPrefs().getString(helper.getString(R.string.PREFSKEY_BACKUP_LOCATION), null);
				// A stored backup location is normalized to end with "/". A missing one defaults
				// to /backups under the external storage root, unless the old backups folder lies
				// outside this app's Android/data directory.
				if (backupLocation != null && !backupLocation.endsWith("/")) {
					backupLocation += "/";

					core.AppUtils.setBackupLocation(helper, backupLocation);
				} else if (backupLocation == null) {
					/* Check if there are old style backups */
					backupLocation = app.core.LogHelper.joinPath(app.core.MiscUtils.getExternalStorageRoot(helper).getPath(), "/backups");
					final File oldBackupFolder = new File(core.AppUtils.resolveDataDirectory(helper) + "/backups");
					if (!oldBackupFolder.getPath().endsWith("/Android/data/"+helper.getPackageName()+"/backups")) {
						/* we expect the backup folder to be in our home directory, otherwise use the existing one */
						backupLocation = oldBackupFolder.getPath();
					} else if (oldBackupFolder.exists()) {
						final String oldBackup = oldBackupFolder.getPath();
						final String newBackup = backupLocation;
						// Moves the old backups folder, and then its contents, to the new location
						// as a root shell script with a 15000 run limit.
						final RootShell command = new RootShell("mv "+oldBackup+" "+newBackup+ "\nmv "+oldBackup+"/* "+newBackup+"/\n"); //$NON-NLS-1$
						command.run(15000);
					}

					if (!backupLocation.endsWith("/")) backupLocation += "/";
					core.AppUtils.setBackupLocation(helper, backupLocation);
				}

				/* Update name of toolbox in backup folder */
				if (backupLocation != null && backupLocation.contains(fromPackage) && !backupLocation.contains(pkgName)) {
					backupLocation = backupLocation.replace(fromPackage, pkgName);

					core.AppUtils.setBackupLocation(ctx, backupLocation);
				}

				/* Override secondary backup */
				helper = lib3c_root.getTargetContext();
				String secondaryBackup = core.AppUtils.getPrefs().getString(helper.getString(R.string.PREFSKEY_SECONDARY_BACKUP_LOCATION), null);
				// The secondary location is only normalized with a trailing "/" and saved through
				// the editor.
				if (secondaryBackup != null) {
					if (!secondaryBackup.endsWith("/")) {
						secondaryBackup += "/";
						final SharedPrefsEditor editor = core.AppUtils.getEditor();
						editor.stageValue(helper.getString(R.string.PREFSKEY_SECONDARY_BACKUP_LOCATION), secondaryBackup);
						core.AppUtils.applyOrCommit(editor);
					}
				} else {
					// This reread uses the same key that just returned null, so secondaryBackup stays null
					// here.
					secondaryBackup = core.AppUtils.getPrefs().getString(helper.getString(R.string.PREFSKEY_SECONDARY_BACKUP_LOCATION), null);
				}

				/* Update name of toolbox in backup folder */
				if ((secondaryBackup != null) && secondaryBackup.contains(fromPackage) && !secondaryBackup.contains(pkgName)) {
					String renamed = secondaryBackup.replace(fromPackage, pkgName);
					final SharedPrefsEditor editor = core.AppUtils.getEditor();
					editor.stageValue(ctx.getString(R.string.PREFSKEY_SECONDARY_BACKUP_LOCATION), renamed);
					core.AppUtils.applyOrCommit(editor);
				}
			}
			// Receives both package names so the settings interface can finish adapting the
			// imported values.
			app.core.UiUtils.createSettingsInterface().updateImportedSettings(ctx, fromPackage, pkgName);
			imported = true;
		}
		// The copied archive is deleted whether or not the import succeeded.
		lib3c_root.removeFile(toExtract, false);
	}
}
