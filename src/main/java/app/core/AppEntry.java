package app.core;

import android.content.Context;

import lib3c.lib3c_root;

/**
 * One entry of the shortcut catalogue (lib3c_shortcuts), shown in the navigation drawer and in the
 * shortcut picker: either a screen of this app (target class, optional extra) or an activity of
 * another app given as "package/class". Group entries head a list of the entries after them.
 */
public class AppEntry {
    public final int shortcutId;
    public final boolean isGroup;
    // Groups can be expanded and collapsed in the drawer; expanded is kept per group.
    public final boolean expandable;
    public boolean expanded;
    // Screen of this app, or null for another app's activity
    public final Class targetClass;
    // "package/class" of another app's activity, or null for a screen of this app
    public final String componentName;
    public String action;
    // Extra put in the shortcut intent, e.g. "ccc71.at.rom_id" = "build"
    public final String extraKey;
    public final String extraValue;
    public final int requirements;
    // Name of the shortcut (launcher, notification) and title in the drawer
    public String label;
    public String title;
    public final int labelResId;
    public final int titleResId;
    // Icons: plain, plain for the other theme, and coloured (tinted with the theme hue)
    public final int iconResId;
    public final int altIconResId;
    public final int colorIconRes;
    public final int sortOrder;

    /**
     * Another app's activity; its label and icon are read from the package manager when shown.
     */
    public AppEntry(int shortcutId, String componentName) {
        this.shortcutId = shortcutId;
        this.componentName = componentName;
        this.isGroup = false;
        this.expandable = false;
        this.targetClass = null;
        this.extraKey = null;
        this.extraValue = null;
        this.requirements = 0;
        // Zero ids mean no resource; loadLabels then leaves label and title unread.
        this.iconResId = 0;
        this.altIconResId = 0;
        this.colorIconRes = 0;
        this.labelResId = 0;
        this.titleResId = 0;
        // Entries of other apps sort by their id, like app screens.
        this.sortOrder = shortcutId;
    }

    public AppEntry(boolean isGroup, int shortcutId, Class targetClass, int colorIconRes, String extraKey, String extraValue, int requirements, int labelResId, int titleResId, int iconResId, int altIconResId) {
        this.isGroup = isGroup;
        // Every group starts expandable; expanded starts false, so groups open collapsed.
        this.expandable = isGroup;
        this.shortcutId = shortcutId;
        this.targetClass = targetClass;
        this.componentName = null;
        this.colorIconRes = colorIconRes;
        this.extraKey = extraKey;
        this.extraValue = extraValue;
        this.requirements = requirements;
        this.iconResId = iconResId;
        this.altIconResId = altIconResId;
        this.sortOrder = shortcutId;
        this.labelResId = labelResId;
        this.titleResId = titleResId;
        // Labels are read at construction only when the app context is ready; otherwise loadLabels
        // must be called later.
        loadLabels(lib3c_root.getAppContext());
    }

    /**
     * Reads the label and title of an app screen from their string ids, when not read yet.
     */
    public void loadLabels(Context context) {
        // Without a context nothing is read, and label and title stay null.
        if (context == null)
            return;
        // Values already set are kept; only missing ones are read.
        if (label == null && labelResId != 0)
            label = context.getString(labelResId);
        if (title == null && titleResId != 0)
            title = context.getString(titleResId);
    }
}
