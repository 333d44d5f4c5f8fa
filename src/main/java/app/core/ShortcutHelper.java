/*
 * Passes a list of shortcuts straight to ShortcutManager.addDynamicShortcuts.
 */
package app.core;

import android.content.pm.ShortcutManager;

import java.util.List;

public abstract class ShortcutHelper {
    public static void addShortcuts(ShortcutManager shortcutManager, List list) {
        shortcutManager.addDynamicShortcuts(list);
    }
}
