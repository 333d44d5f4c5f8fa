/*
 * Counts, off the UI thread, the APKs in /system/app and /system/priv-app and the jars in
 * /system/framework, and how many of each have an odex file. doInBackground fills the public
 * counters and flags. onPostExecute reads those counters, so it must run after doInBackground. It
 * then writes a status line into three text views of the owning fragment and may set its
 * odex/deodex switch. A group counts as odexed by a strict-majority test on integer-halved totals.
 */
package app.core;

import android.widget.TextView;

import ccc71.rm.R;

import java.io.File;
import java.util.Locale;

import lib3c.ui.widgets.lib3c_switch;

public final class OdexCheckTask extends BackgroundTask {
    public int appCount;
    public int odexedAppCount;
    public int privAppCount;
    public int odexedPrivAppCount;
    public int frameworkCount;
    public int odexedFrameworkCount;
    public boolean systemAppsOdexed;
    public boolean privAppsOdexed;
    public boolean frameworkOdexed;

    public final DeodexFragment owner;

    public OdexCheckTask(DeodexFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object doInBackground(Object[] objects) {

        // Two layouts are handled. An app in its own subfolder has its odex path derived by
        // MiscUtils.getOdexPath and checked for existence. For loose files, each .odex counts as
        // odexed and each .apk as an app. Subfolder names are matched case-sensitively, loose
        // names after lowercasing.
        File files[] = new File("/system/app").listFiles();
        // listFiles returns null when the folder is missing or unreadable, and the group then
        // keeps zero counts.
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    File[] subFiles = f.listFiles();
                    if (subFiles != null) {
                        for (File fa : subFiles) {
                            if (fa.isFile() && fa.getName().endsWith(".apk")) {
                                appCount++;
                                if (FileFactory.getFile(MiscUtils.getOdexPath(fa.getPath())).exists()) {
                                    odexedAppCount++;
                                }
                            }
                        }
                    }
                } else {
                    String name = f.getName().toLowerCase(Locale.getDefault());
                    if (name.endsWith(".odex")) {
                        odexedAppCount++;
                    } else if (name.endsWith(".apk")) {
                        appCount++;
                    }
                }
            }
        }

        // Same scan as /system/app, feeding the priv-app counters.
        files = new File("/system/priv-app").listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    File[] subFiles = f.listFiles();
                    if (subFiles != null) {
                        for (File fa : subFiles) {
                            if (fa.isFile() && fa.getName().endsWith(".apk")) {
                                privAppCount++;
                                if (FileFactory.getFile(MiscUtils.getOdexPath(fa.getPath())).exists()) {
                                    odexedPrivAppCount++;
                                }
                            }
                        }
                    }
                } else {
                    String name = f.getName().toLowerCase(Locale.getDefault());
                    if (name.endsWith(".odex")) {
                        odexedPrivAppCount++;
                    } else if (name.endsWith(".apk")) {
                        privAppCount++;
                    }
                }
            }
        }

        // Framework entries are not descended into; only top-level .jar files count, each checked
        // for an odex beside its derived path.
        files = new File("/system/framework").listFiles();
        if (files != null) {
            for (File f : files) {
                String name = f.getName().toLowerCase(Locale.getDefault());
                if (name.endsWith(".jar")) {
                    frameworkCount++;
                    if (FileFactory.getFile(MiscUtils.getOdexPath(f.getPath())).exists())
                        odexedFrameworkCount++;
                }
            }
        }

        // A group counts as odexed when more than half of its files have an odex
        systemAppsOdexed = ((appCount / 2) < odexedAppCount);
        // Example: 7 apps with 4 odexed gives 7/2 = 3 < 4, so the group is odexed; with 3 odexed
        // it is not. An empty group gives 0 < 0, which is false, so it reads as not odexed.
        privAppsOdexed = ((privAppCount / 2) < odexedPrivAppCount);
        frameworkOdexed = ((frameworkCount / 2) < odexedFrameworkCount);

        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        // Views that are not found are skipped. The odexed branch shows odexed/total, the other
        // branch shows non-odexed/total.
        TextView txt = (TextView) owner.rootView.findViewById(R.id.text_system_apps);
        if (txt != null) {
            if (((appCount / 2) < odexedAppCount)) {
                txt.setText(owner.getString(R.string.text_current_odexed) + " (" + odexedAppCount + "/" + appCount + ")");
            } else {
                // Example: 10 apps with 2 odexed fails 5 < 2 and shows the deodexed text with
                // (8/10).
                txt.setText(owner.getString(R.string.text_current_deodexed) + " (" + (appCount - odexedAppCount) + "/" + appCount + ")");
            }
        }

        txt = (TextView) owner.rootView.findViewById(R.id.text_system_apps_priv);
        if (txt != null) {
            if (((privAppCount / 2) < odexedPrivAppCount)) {
                txt.setText(owner.getString(R.string.text_current_odexed) + " (" + odexedPrivAppCount + "/" + privAppCount + ")");
            } else {
                txt.setText(owner.getString(R.string.text_current_deodexed) + " (" + (privAppCount - odexedPrivAppCount) + "/" + privAppCount + ")");
            }
        }

        txt = (TextView) owner.rootView.findViewById(R.id.text_framework);
        if (txt != null) {
            if (((frameworkCount / 2) < odexedFrameworkCount)) {
                txt.setText(owner.getString(R.string.text_current_odexed) + " (" + odexedFrameworkCount + "/" + frameworkCount + ")");
            } else {
                txt.setText(owner.getString(R.string.text_current_deodexed) + " (" + (frameworkCount - odexedFrameworkCount) + "/" + frameworkCount + ")");
            }
        }

        lib3c_switch swt = (lib3c_switch) owner.rootView.findViewById(R.id.switch_odex_deodex);
        if (swt != null) {
            // The switch is checked only when all three groups are deodexed and unchecked only
            // when all three are odexed; a mixed result leaves it unchanged.
            if (!systemAppsOdexed && !privAppsOdexed && !frameworkOdexed) {
                swt.setChecked(true);
            } else if (systemAppsOdexed && privAppsOdexed && frameworkOdexed) {
                swt.setChecked(false);
            }
        }
    }
}
