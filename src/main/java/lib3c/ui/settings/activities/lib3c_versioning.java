/*
 * Records which app version was last seen and shows a dialog of release notes when that version
 * changes. Two preferences hold the state: the stored version name, and a keep-informed flag that
 * defaults to true. shouldShowVersioning only tests that state. showVersioning, when not forced,
 * first records the current version, then starts this activity only if the old stored version was
 * non-empty, differs, and the user has not opted out. onCreate turns the versions_array resource
 * into header and body VersionItems for a list, with a check box and OK and help buttons below it.
 */
package lib3c.ui.settings.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;

import core.DialogActivity;
import app.core.SharedPrefsEditor;
import app.core.UiUtils;
import core.AppUtils;
import app.core.VersioningCheckListener;
import core.ButtonListener;
import core.VersionAdapter;
import core.VersionItem;

import ccc71.rm.R;

import java.util.ArrayList;
import java.util.List;

import lib3c.ui.widgets.lib3c_check_box;

public class lib3c_versioning extends DialogActivity
{
    /**
     * Preference key for the last recorded version name. It is read with "" as its default, which
     * the checks below treat as a first install.
     */
    private static final String PrefsInstalledVersion          = "InstalledVersion";
    /**
     * Preference key for the keep-informed flag. When it is missing it reads as true, so notes
     * show until the user opts out.
     */
    private static final String PrefsKeepInformed              = "KeepInformed";

    public static void setInstalledVersion(String version) {
        SharedPrefsEditor editor = AppUtils.getEditor();
        // The version string is staged on the editor and then written by applyOrCommit.
        editor.stageValue(PrefsInstalledVersion, version);
        AppUtils.applyOrCommit(editor);
    }

    public static boolean doNotKeepInformed() {
        // Inverted view of the flag: true only when the user has turned the notes off.
        return !AppUtils.getPrefs().getBoolean(PrefsKeepInformed, true);
    }

    public static String getInstalledVersion() {
        return AppUtils.getPrefs().getString(PrefsInstalledVersion, "");
    }
    
    public static void setInstalledVersion(Context context)
    {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
            // If the package lookup fails, nothing is stored and the previous value stays.
            setInstalledVersion(info.versionName);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    public static void setKeepInformed(boolean enabled) {
        SharedPrefsEditor editor = AppUtils.getEditor();
        editor.putBoolean(PrefsKeepInformed , enabled);
        AppUtils.applyOrCommit(editor);
    }

    private static void onKeepInformedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Checking the box stores the flag as false. This matches onCreate, which sets the box
        // from doNotKeepInformed().
        setKeepInformed(!isChecked);
    }

    private void onOkClicked(View view)
    {
        finish();
    }

    private void onHelpClicked(View view)
    {
        UiUtils.openHelpUrl(getApplicationContext(), "https://docs.example/wp/?page_id=209");
        // The dialog closes once the help page has been opened.
        finish();
    }

    // Entry points for the dialog button listeners
    public static void okClicked(lib3c_versioning activity, View view)
    {
        activity.onOkClicked(view);
    }

    public static void helpClicked(lib3c_versioning activity, View view)
    {
        activity.onHelpClicked(view);
    }

    // Entry point for the keep-informed check box listener
    public static void keepInformedChanged(CompoundButton buttonView, boolean isChecked)
    {
        onKeepInformedChanged(buttonView, isChecked);
    }

    /**
     * Only tests, and never writes. It returns false on a first install (empty stored version),
     * when the stored version equals the current one, when the user has opted out, or on any
     * exception. Example: stored 1.0, current 1.1 and the flag unset gives true.
     */
    public static boolean shouldShowVersioning(Context context)
    {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo info =  packageManager.getPackageInfo( context.getPackageName(), 0 );
            String current = info.versionName;
            
            // show versioning dialog if it hasn't been already displayed
            String oldVersion = getInstalledVersion();
            if (oldVersion.isEmpty() || oldVersion.equals(current)) {
                return false;
            } 
            return !doNotKeepInformed();
        } catch (Exception ignored) {
            return false;
        }
    }
    
    /**
     * force skips the version update and every check, and always tries to open the dialog.
     */
    public static void showVersioning(Context context, boolean force)
    {
        try {
            if (!force) {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo info =  packageManager.getPackageInfo( context.getPackageName(), 0 );
                String current = info.versionName;
                
                // show versioning dialog if it hasn't been already displayed
                String oldVersion = getInstalledVersion();
                // The current version is saved before the checks below. Each version change can
                // therefore open the dialog at most once through this path, and a first install or
                // an opted-out user still gets the new version recorded.
                if (!oldVersion.equals(current)) {
                    setInstalledVersion(current);
                }
                // As in shouldShowVersioning, an empty stored version (first install) shows nothing.
                if (oldVersion.isEmpty() || oldVersion.equals(current) || doNotKeepInformed())
                    return;
            }
            Intent intent = new Intent(context, lib3c_versioning.class);
            // Needed because context need not be an activity: starting an activity from a
            // non-activity context without FLAG_ACTIVITY_NEW_TASK throws.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, including an unknown package, is logged and no dialog appears.
            Log.e("3c.ui", "Can't show version information", e);
        }
    }
  
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        String[] messages = null;
        try {
            messages = getResources().getStringArray(R.array.versions_array);
        } catch (Exception ignored) {
            Log.e("3c.ui", "Cannot load version array");
        }
        
        // Process information
        if (messages == null) {
            // If the resource fails to load, one fixed message is used instead. It has no '|', so
            // it becomes one header whose title is the message and whose text is empty.
            messages = new String[1];
            messages[0] = "No version information at this time";
        }
            
        List<VersionItem> dataList = new ArrayList<>(messages.length);
        VersionItem item = null;

        String lastTitle = "";
        for (String message : messages) {
            // Each entry is "title|text", and entries sharing the previous entry's title are
            // grouped under one header. The '|' is escaped because split takes a regular
            // expression.
            String[] messageSplit = message.split("\\|");
            // A new title closes the pending body item, adds a header carrying this entry's text,
            // and opens a new body item for the lines that follow.
            if (!messageSplit[0].equals(lastTitle)) {
                if (item != null) {
                    dataList.add(item);
                }
                item = new VersionItem();
                item.isHeader = true;
                lastTitle = messageSplit[0];
                item.title = lastTitle;
                if (messageSplit.length > 1)
                    item.text = messageSplit[1];
                else
                    item.text = "";
                dataList.add(item);
                item = new VersionItem();
                item.title = lastTitle;
            } else if (item != null) {
                if (item.text == null)
                    item.text = "";
                // Example: entries "2.0|New look", "2.0|Faster start", "2.0|Note: reset" and "2.0"
                // give the header text "New look" and the body text "• Faster start\nNote:
                // reset\n". Lines containing ':' join without a bullet, other lines get one, and a
                // bare title adds a line break.
                if (messageSplit.length > 1) {
                    if (messageSplit[1].contains(":"))
                        item.text = item.text + "\n" + messageSplit[1];
                    else if (item.text.length() != 0)
                        item.text = item.text + "\n\u2022 " + messageSplit[1];
                    else
                        item.text = item.text + "\u2022 " + messageSplit[1];
                } else {
                    item.text = item.text + "\n";
                }
            }
        }
        // The last body item is added here, because inside the loop only a change of title adds
        // it.
        if (item != null)
            dataList.add(item);

        VersionItem[] data = new VersionItem[dataList.size()];
        dataList.toArray(data);
        
        try {
            PackageManager packageManager = getPackageManager();
            packageManager.getPackageInfo( this.getPackageName(), 0 );
        } catch (PackageManager.NameNotFoundException ignored) { }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(this);
        // Weight 1 lets the list take the spare height, while the check box keeps its own height
        // below it.
        layout.addView(list, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));

        VersionAdapter adapter = new VersionAdapter(this, data);

        list.setAdapter(adapter);

        lib3c_check_box checkBox = new lib3c_check_box(this);

        // A checked box means the user has opted out of these notes.
        checkBox.setChecked(doNotKeepInformed());
        // populate the text
        checkBox.setText(R.string.versioning_check_box);

        checkBox.setOnCheckedChangeListener(new VersioningCheckListener());
        
        layout.addView(checkBox, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Okay!
        setPositiveButton(android.R.string.ok, new ButtonListener(this, 0));

        // Help
        setNegativeButton(R.string.prefs_title_help, new ButtonListener(this, 1));

        setTitle(R.string.versioning_title);
        setContentView(layout);
    }

}
