/*
 * An Activity that lets the user pick an entry from a grouped list and turns it into a launcher
 * shortcut. It returns the shortcut to the caller, asks the launcher to pin it, or publishes it as
 * a dynamic shortcut. onCreate reads the launch flags, shows a loading layout and starts
 * BackgroundTask2. onDropDownSelected rebuilds the list whenever the icon style changes, and group
 * and child clicks go to startShortcut. startShortcut either hands off to the shortcuts interface,
 * whose reply comes back through onActivityResult, or builds the shortcut itself. The shared
 * iconType and theme fields choose the icon and form part of each shortcut's ID, and onDestroy
 * saves theme as a preference.
 */
package lib3c.ui.shortcuts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.core.ActionListener2;
import core.ActivityInit;
import core.AppUtils;
import app.core.Base64Alphabet;
import app.core.BackgroundTask2;
import app.core.DropDownSelectionListener;
import app.core.ColorPickerDialog;
import app.core.HueDrawableCache;
import app.core.NavigationDrawerAdapter;
import app.core.NotificationChannels2;
import app.core.SharedPrefsEditor;
import app.core.ShortcutBuilders;
import app.core.SystemHelper;
import app.core.AppEntry;
import app.core.UiUtils;

import ccc71.rm.R;

import java.util.ArrayList;
import java.util.List;

import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_expandable_list_view;

/**
 * The fields are filled from the launch intent in onCreate and from the icon drop-down, and are
 * then read by the shortcut-building methods.
 */
public class lib3c_shortcut_create extends Activity implements DropDownSelectionListener, View.OnClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener
{
    /**
     * Taken from the "intent" extra; its shortcut ID extra marks which dynamic shortcuts
     * removeOldShortcuts replaces.
     */
    public Intent  sourceIntent;
    public int     shortcutType;
    public boolean noInput         = false;
    public boolean restoreTheme    = true;
    public boolean allowExternal   = false;
    public boolean notifShortcut   = false;
    public lib3c_expandable_list_view groupList;
    public AppCompatImageView iconPreview;
    /**
     * Drop-down position: 0 uses the entry's icon resource, 1 its alternate icon, 3 a themed
     * bitmap, 4 a hue-tinted bitmap, and any other value, including 2, the colour icon resource.
     */
    public int iconType;
    /**
     * Colour passed to the icon builders and appended to shortcut IDs; onDestroy stores it.
     */
    public int theme;
    /**
     * Remembered so onActivityResult can tell getIntentForResult which entry started the request.
     */
    public AppEntry selectedShortcut;

    public static final int NONE = 0;

    /*
     *  Get available shortcuts that have no external source.
     */
    public static AppEntry[] getAvailableShortcuts()
    {
        // Keeps only entries whose componentName is null; onDropDownSelected uses this list unless
        // allowExternal is set.
        ArrayList<AppEntry> avail = new ArrayList<>();
        for (AppEntry c : UiUtils.shortcutCache) {
            if (c.componentName == null)
                avail.add(c);
        }
        return avail.toArray(new AppEntry[0]);
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(UiUtils.createLocalizedContext(newBase));

        UiUtils.refreshLocale(this);

        ActivityInit.apply(this);
    }

    /**
     * Removes every dynamic shortcut whose intent carries the same ID extra as sourceIntent. Both
     * sides default to -1, so a source without an ID also matches shortcuts without one. Example:
     * a source ID of 7 removes all dynamic shortcuts tagged 7. Nothing happens when sourceIntent
     * is null.
     */
    public final void removeOldShortcuts(ShortcutManager shortcutManager) {
        if (sourceIntent != null) {
            ArrayList<String> staleIds = new ArrayList<>();
            List<ShortcutInfo> dynamicShortcuts = shortcutManager.getDynamicShortcuts();
            int sourceId = sourceIntent.getIntExtra("ccc71.shortcut.ID", -1);
            for (ShortcutInfo shortcutInfo : dynamicShortcuts) {
                if (shortcutInfo.getIntent().getIntExtra("ccc71.shortcut.ID", -1) == sourceId)
                    staleIds.add(shortcutInfo.getId());
            }
            shortcutManager.removeDynamicShortcuts(staleIds);
        }
    }

    @SuppressLint({"NewApi", "InlinedApi"})
    public final void startShortcut(AppEntry item) {
        // Set before the hand-off because onActivityResult depends on it.
        selectedShortcut = item;

        // Let the shortcut handler start its own activity when it needs one
        if (UiUtils.createShortcutsInterface().startActivityForShortcut(this, item, sourceIntent))
            return;
        // else default behavior of returning some data on success

        int id = item.shortcutId;
        // An entry with ID -1 does nothing here, and the activity stays open.
        if (id != -1) {
            boolean addHome = getIntent().getBooleanExtra("add_home", false);
            boolean pinHome = getIntent().getBooleanExtra("pin_home", false);
            Context context = getApplicationContext();
            Intent shortcutIntent = UiUtils.createShortcutIntent(context, item);

            // The legacy result intent is built first; on O and later it is replaced by the system
            // result intent when a ShortcutManager exists, and the same legacy extras are copied
            // onto it.
            Intent shortcut = new Intent();
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, item.label);
            shortcut.putExtra("ccc71.shortcut.ID", id);

            // Figure out the icon resource
            int colorIconResId = item.colorIconRes;

            ShortcutInfo shortcutInfoOS = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Icon icon = null;
                // Picks the same icon source as the legacy switch below, but as an Icon object for
                // ShortcutInfo.
                switch (iconType) {
                    case 0:
                        icon = Icon.createWithResource(context, item.iconResId);
                        break;
                    case 1:
                        icon = Icon.createWithResource(context, item.altIconResId);
                        break;
                    case 3:
                        icon = Icon.createWithBitmap(Base64Alphabet.getThemedDrawable(context, item.iconResId, theme).getBitmap());
                        break;
                    case 4:
                        icon = Icon.createWithBitmap(HueDrawableCache.getHueDrawable(context, colorIconResId, theme).getBitmap());
                        break;
                    default:
                        icon = Icon.createWithResource(context, colorIconResId);
                        break;
                }

                PersistableBundle extras = new PersistableBundle();
                extras.putInt("ccc71.shortcut.ID", id);
                ShortcutBuilders.noOp();
                // The ID joins label, iconType and theme, so label "Clean", style 3 and theme 5
                // give "Clean_3_5". The same entry in another style gets a distinct ID, while
                // repeating a style reuses it.
                shortcutInfoOS = ShortcutBuilders.newBuilder(context, item.label+"_"+ iconType +"_"+ theme)
                        .setExtras(extras)
                        .setIntent(shortcutIntent)
                        .setIcon(icon)
                        .setShortLabel(item.label)
                        .build();

                // Use OS to create the shortcut
                ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
                if (shortcutManager != null) {
                    shortcut = shortcutManager.createShortcutResultIntent(shortcutInfoOS);
                    shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                    shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, item.label);
                    shortcut.putExtra("ccc71.shortcut.ID", id);
                }
            }

            // Legacy icon extras are added on every API level: resource references for styles 0, 1
            // and the default, and a bitmap for 3 and 4.
            switch (iconType) {
                case 0:
                    shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, item.iconResId));
                    break;
                case 1:
                    shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, item.altIconResId));
                    break;
                case 3:
                    Bitmap bmp = null;
                    bmp = Base64Alphabet.getThemedDrawable(context, item.iconResId, theme).getBitmap();
                    shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, bmp);
                    break;
                case 4:
                    bmp = HueDrawableCache.getHueDrawable(context, colorIconResId, theme).getBitmap();
                    shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, bmp);
                    break;
                default:
                    shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, colorIconResId));
                    break;
            }

            // System-managed shortcut -- no need to return
            if (pinHome && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
                removeOldShortcuts(shortcutManager);
                if (shortcutInfoOS.getIntent().getIntExtra("ccc71.shortcut.ID", -1) != 0) {
                    shortcutManager.pushDynamicShortcut(shortcutInfoOS);
                }
            }
            else if (addHome) {
                // Add the shortcut to home
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
                    NotificationChannels2.requestPinShortcut(shortcutManager, shortcutInfoOS);
                }
                else {
                    // Before O, pinning goes through the launcher install broadcast, with
                    // "duplicate" false.
                    shortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                    shortcut.putExtra("duplicate", false);
                    sendBroadcast(shortcut);
                }
            }
            else {
                // Add the shortcut to the intent to return
                setResult(RESULT_OK, shortcut);
            }
            // All three delivery paths close the activity.
            finish();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Context context = getApplicationContext();

        // A cancelled or empty reply returns without finish(), so the list stays open for another
        // choice.
        if (resultCode == RESULT_CANCELED || data == null) {
            return;
        }

        boolean addHome = getIntent().getBooleanExtra("add_home", false);
        boolean pinHome = getIntent().getBooleanExtra("pin_home", false);

        // The interface builds the legacy shortcut intent from the selected entry, the request
        // code, the returned data and the current icon style.
        Intent shortcut = UiUtils.createShortcutsInterface().getIntentForResult(context, selectedShortcut, requestCode, data, iconType, theme);

        // System-managed shortcut -- no need to return
        if ((pinHome && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) || (addHome && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
            String name = shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
            // The legacy icon extra holds a Bitmap, not an Icon.
            Bitmap bmp = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
            // A missing bitmap falls back to the launcher icon below, and a missing name to the
            // app name.
            Icon icon = bmp != null ? Icon.createWithBitmap(bmp) : null;

            PersistableBundle extras = new PersistableBundle();
            // A missing ID becomes 0, which the push check further down treats as not pushable.
            extras.putInt("ccc71.shortcut.ID", shortcut.getIntExtra("ccc71.shortcut.ID", 0));
            extras.putLong("data", shortcut.getLongExtra("data", 0L));
            extras.putString("ccc71.at.packagename", shortcut.getStringExtra("ccc71.at.packagename"));
            extras.putString("lib3c.tag_name", shortcut.getStringExtra("lib3c.tag_name"));
            extras.putString("ccc71.at.app.name", shortcut.getStringExtra("ccc71.at.app.name"));
            // The profile ID comes from the returned data, not from the built shortcut.
            extras.putLong("ccc71.at.profile.id", data.getLongExtra("ccc71.at.profile.id", -1L));
            extras.putString("ccc71.at.packagename", shortcut.getStringExtra("ccc71.at.packagename"));
            extras.putString("lib3c.tag_name", shortcut.getStringExtra("lib3c.tag_name"));

            SystemHelper.logIntentExtras(shortcut);
            Intent shortcutIntent = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            SystemHelper.logIntentExtras(shortcutIntent);
            if (icon == null) {
                icon = Icon.createWithResource(context, R.mipmap.ic_launcher);
            }
            if (name == null) {
                name = getString(R.string.app_name);
            }

            ShortcutBuilders.noOp();
            // Uses the same ID scheme as startShortcut, with the returned name in place of the
            // label.
            ShortcutInfo shortcutInfoOS = ShortcutBuilders.newBuilder(context, name+"_"+ iconType+"_"+ theme)
                    .setExtras(extras)
                    .setIntent(shortcutIntent)
                    .setIcon(icon)
                    .setShortLabel(name)
                    .build();

            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            // pushDynamicShortcut needs API 30; below it only add-home reaches this branch.
            if (pinHome && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                removeOldShortcuts(shortcutManager);
                if (shortcutInfoOS.getIntent().getIntExtra("ccc71.shortcut.ID", -1) != 0) {
                    shortcutManager.pushDynamicShortcut(shortcutInfoOS);
                }
            }
            else {
                // Add the shortcut to home
                NotificationChannels2.requestPinShortcut(shortcutManager, shortcutInfoOS);
            }
        } else {
            // Add the shortcut to the intent to return
            SystemHelper.logIntentExtras(shortcut);
            // Outside the system-managed cases, the built intent is returned to the caller
            // unchanged.
            setResult(RESULT_OK, shortcut);
        }
        finish();
    }

    @Override
    public final boolean onGroupClick(ExpandableListView l, View v, int group, long id) {
        ExpandableListAdapter listAdapter = l.getExpandableListAdapter();
        NavigationDrawerAdapter adapter = (NavigationDrawerAdapter) listAdapter;
        // A null group entry returns false so the list view falls back to its default expand or
        // collapse handling.
        AppEntry item = adapter.groups[group];
        if (item != null) {
            startShortcut(item);
            return true;
        }

        return false;
    }

    @Override
    public final boolean onChildClick(ExpandableListView l, View v, int group, int child, long id) {
        ExpandableListAdapter listAdapter = l.getExpandableListAdapter();
        NavigationDrawerAdapter adapter = (NavigationDrawerAdapter) listAdapter;
        AppEntry item = (AppEntry) adapter.getChild(group, child);
        if (item != null) {
            startShortcut(item);
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        // Opens a colour picker seeded with the current theme, with the default usage colour shown
        // as the middle choice.
        ColorPickerDialog picker = new ColorPickerDialog(lib3c_shortcut_create.this, new ActionListener2(this, 25), theme);
        picker.show();
        picker.setMiddleColor(R.string.prefs_screen_theme, AppUtils.getUsageColor());
    }

    @Override
    public final void onDropDownSelected(lib3c_drop_down spinner, int pos) {
        // The drop-down position becomes the icon style directly; the preview is shown only for
        // the bitmap styles 3 and 4.
        iconType = pos;
        if (iconType >= 3)
            iconPreview.setVisibility(View.VISIBLE);
        else
            iconPreview.setVisibility(View.GONE);
        // The adapter is rebuilt so list icons match the new style and theme; every group is then
        // expanded.
        NavigationDrawerAdapter adapterNav = new NavigationDrawerAdapter(this, null,
                allowExternal ? UiUtils.shortcutCache : getAvailableShortcuts(),
                        shortcutType, !noInput, false, iconType, theme);
        groupList.setAdapter(adapterNav);
        for (int i=0; i<adapterNav.groups.length; i++)
            groupList.expandGroup(i);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The launch intent is read before super.onCreate and is later passed to BackgroundTask2.
        super.onCreate(savedInstanceState);
        if (intent != null) {
            noInput      = intent.getBooleanExtra("no.input", false);
            restoreTheme = !intent.getBooleanExtra("no.theming", false);
            allowExternal = intent.getBooleanExtra("allow.external", false);
            sourceIntent = intent.getParcelableExtra("intent");
            String action = intent.getAction();
            if ("ccc71.at.get.notif.shortcut".equals(action)) {
                notifShortcut = true;
            }
        }
        // This overrides the no.theming value read above: theming is restored in every case except
        // the notification-shortcut action.
        if (notifShortcut) {
            restoreTheme = false;
        }
        else {
            restoreTheme = true;
        }

        // The dialog theme is applied before the loading layout is inflated so the layout picks it
        // up.
        setTheme(UiUtils.getDialogThemeResource());
        setContentView(R.layout.at_loading);
        TextView tv = findViewById(R.id.progress_indicator_text);
        tv.setText(R.string.text_loading);

        BackgroundTask2 task = new BackgroundTask2(this, intent);
        task.execute(new Void[0]);
    }

    @Override
    public final void onDestroy() {
        // A theme equal to the default usage colour removes the stored preference instead of
        // saving it, so the default follows later changes.
        if (restoreTheme) {
            if (theme != AppUtils.getUsageColor())
                AppUtils.putPrefInt(theme, "shortcut.icon.theme");
            else {
                SharedPrefsEditor editor = new SharedPrefsEditor(AppUtils.getPrefs());
                editor.remove("shortcut.icon.theme");
                AppUtils.applyOrCommit(editor);
            }
        }

        super.onDestroy();
    }
}
