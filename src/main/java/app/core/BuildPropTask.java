/*
 * Rebuilds /system/build.prop from a list of edited entries and reports the outcome on the UI
 * thread. doInBackground first restores the build prop through BuildManager. It then reads the
 * saved original and writes a temporary copy in the app data directory, replacing modified keys,
 * dropping removed ones and appending added ones, and installs that copy over /system/build.prop.
 * All of this runs while holding the lock of the fragment's buildStore. onPostExecute shows a
 * success or failure message and reloads the build list.
 */
package app.core;

import core.AppUtils;
import android.content.Context;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import ccc71.rm.R;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import lib3c.lib3c_root;

public final class BuildPropTask extends BackgroundTask {
    public boolean succeeded;
    public final BuildPropFragment host;
    public final int resultMessageResId;

    public BuildPropTask(BuildPropFragment fragment, int resultMessage) {
        host = fragment;
        resultMessageResId = resultMessage;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        FragmentActivity activity = host.getActivity();
        if (activity == null) return null;

        BuildManager.restoreBuildProp(activity);
        BuildManager store = host.buildStore;
        boolean ok = false;
        // The whole rewrite, from reading the entry list to installing the file, runs under this
        // one lock on the shared store.
        synchronized (store) {
            Context context = (Context) store.bundle;
            String rebuilt = context.getApplicationInfo().dataDir + "/build.prop.new";
            AvailabilityChecker magisk = new AvailabilityChecker(context);
            // The original copy is looked up first at the path AvailabilityChecker resolves; if
            // nothing exists there, the copy under builds/ in the app's data directory is used.
            String target = magisk.resolvePath("/system/build.prop.original");
            if (!FileFactory.create(target).exists()) {
                target = AppUtils.joinPath(AppUtils.resolveDataDirectory(lib3c_root.getAppContext()), "builds/build.prop.original");
            }
            BufferedWriter writer = null;
            try {
                ArrayList<String> handled = new ArrayList<>();
                ArrayList<BuildPropEntry> list = (ArrayList<BuildPropEntry>) store.target;
                int count = list.size();
                writer = new BufferedWriter(new FileWriter(rebuilt));
                // Each original line is matched against the entries in list order, and at most one
                // entry decides its fate.
                for (String line : TextFileReader.readLines(target)) {
                    String out = line;
                    int idx = 0;
                    while (idx < count) {
                        BuildPropEntry entry = list.get(idx);
                        // Matching on "name=" keeps entry ro.a from catching a line ro.ab=1. Only
                        // the first line for a name is handled, so with ro.x modified to 2, lines
                        // ro.x=1 and ro.x=3 become ro.x=2 and ro.x=3.
                        if (line.startsWith(entry.name + "=") && !handled.contains(entry.name)) {
                            handled.add(entry.name);
                            // modified takes priority over removed. An entry with neither flag still
                            // counts as handled, so its line is kept as it is.
                            if (entry.modified) {
                                out = entry.name + "=" + entry.value;
                            } else if (entry.removed) {
                                out = null;
                            }
                            break;
                        } else {
                            idx++;
                        }
                    }
                    if (out != null) writer.write(out + "\n");
                }
                // A labelled comment block separates the kept original lines from the appended
                // ones.
                writer.write("# \n# Added by " + context.getString(R.string.app_name) + "\n# \n");
                for (int i = 0; i < count; i++) {
                    BuildPropEntry entry = list.get(i);
                    // Added entries are appended whether or not a line with the same name was
                    // already written above.
                    if (entry.added) {
                        writer.write(entry.name + "=" + entry.value + "\n");
                    }
                }
                writer.close();
                // Nulling the writer after a normal close keeps the finally block from closing it
                // a second time.
                writer = null;
                // When ensureModule returns false, remountFileSystem is called with true before
                // the install and with false after it.
                if (!magisk.ensureModule()) lib3c_root.remountFileSystem("/system/build.prop", true);
                magisk.installSystemFile(rebuilt, "/system/build.prop");
                lib3c_root.removeFile(rebuilt, false);
                if (!magisk.ensureModule()) lib3c_root.remountFileSystem("/system/build.prop", false);
                ok = true;
            } catch (Exception e) {
                Log.e("sample.app.rom", "Failed to create new build.prop file", e);
            } finally {
                if (writer != null) {
                    try { writer.close(); } catch (IOException ignored) {}
                }
            }
            // on success the temporary file was already removed above
            if (!ok) lib3c_root.removeFile(rebuilt, false);
        }
        succeeded = ok;
        // Failure is also reported to the shared store, apart from the message shown later.
        if (!ok) host.buildStore.reportFailure();
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        BuildPropFragment fragment = host;
        // Nothing is shown when the fragment's activity is gone.
        if (fragment.isActivityGone() || fragment.getActivity() == null) return;

        if (!succeeded) {
            AppUtils.showMessage(fragment.rootView, R.string.text_build_prop_failed);
        } else {
            AppUtils.showMessage(fragment.rootView, resultMessageResId);
        }
        // The list is reloaded after both success and failure.
        fragment.reloadBuilds(false);
    }
}
