package app.core;

import android.content.Context;
import android.util.Log;

import ccc71.rm.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import core.AppUtils;

/**
 * Moves the app's data folder when its location setting changes: "0" is the app's Android/data
 * folder, "1" the folder at the storage root. Every file is copied first; the old files are
 * removed only when all copies succeeded, and then the new folder is recorded.
 */
public final class DataFolderMoveTask extends ProgressTask {
	public final SettingsChangeListener listener;
	public final String dataDirectory;
	public final String newValue;
	public final String oldValue;
	public boolean success;

	public DataFolderMoveTask(SettingsChangeListener listener, Context context, String message, String dataDirectory, String newValue, String oldValue) {
		super(context, message, 0);
		this.listener = listener;
		this.dataDirectory = dataDirectory;
		this.newValue = newValue;
		this.oldValue = oldValue;
	}

	/**
	 * The data folder a location setting stands for.
	 */
	public static String getDataDirectory(Context context, String value) {
		String root = MiscUtils.getExternalStorageRoot(context).getPath();
		// With root /storage/emulated/0 this gives /storage/emulated/0/at/.
		if ("1".equals(value))
			return root + "/at/";
		// Any value but "1", null included, means the Android/data folder.
		return root + "/Android/data/" + context.getPackageName() + "/";
	}

	@Override
	public final void doWork() {
		String target = getDataDirectory(context, newValue);
		// With no known old folder, or the same folder in another form, there is nothing to move;
		// absolute paths make the forms comparable.
		if (dataDirectory == null || new File(dataDirectory).getAbsolutePath().equals(new File(target).getAbsolutePath())) {
			success = true;
			return;
		}
		File from = new File(dataDirectory);
		File to = new File(target);
		updateMessage(0, 0, target);
		try {
			// With no old folder on disk, only the new one is created.
			if (from.isDirectory())
				copyFolder(from, to);
			else if (!to.isDirectory() && !to.mkdirs())
				throw new IOException("Cannot create " + to);
			// A copy that throws skips this delete and the new setting, so the old files stay.
			deleteFolder(from);
			// Recorded only after the move, so a failure keeps the setting pointing at the old
			// files.
			AppUtils.setDataDirectory(target);
			success = true;
		} catch (IOException e) {
			Log.e("3c.ui", "Failed to move data folder to " + target, e);
			success = false;
		}
	}

	public static void copyFolder(File from, File to) throws IOException {
		if (!to.isDirectory() && !to.mkdirs())
			throw new IOException("Cannot create " + to);
		File[] files = from.listFiles();
		// An unreadable or vanished folder makes listFiles return null, and nothing is copied.
		if (files == null)
			return;
		for (File f : files) {
			File dest = new File(to, f.getName());
			if (f.isDirectory()) {
				copyFolder(f, dest);
			} else {
				SystemHelper.copyStream(new FileInputStream(f), new FileOutputStream(dest), true);
			}
		}
	}

	/**
	 * Children go first because File.delete removes only empty folders; failed deletes are
	 * ignored.
	 */
	public static void deleteFolder(File folder) {
		File[] files = folder.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory())
					deleteFolder(f);
				else
					f.delete();
			}
		}
		folder.delete();
	}

	@Override
	public final void onPostExecute(Object result) {
		hide();
		AppUtils.showToast(context, success ? R.string.text_op_success : R.string.text_op_failed);
	}
}
