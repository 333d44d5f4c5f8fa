package app.core;

import android.content.Context;

import ccc71.rm.R;

/**
 * Answer to "install the missing feature?" (a shortcut of another app that is not installed):
 * yes opens the app's store page. kind 2 is the shortcut of the navigation drawer.
 */
public final class ShortcutInstallAction implements CompletionListener {
    public final int kind;
    public final AppEntry shortcut;
    // Position of the '/' between package and class in shortcut.componentName
    public final int separator;
    public final Context context;

    public ShortcutInstallAction(AppEntry shortcut, int separator, Context context, int kind) {
        this.kind = kind;
        this.shortcut = shortcut;
        this.separator = separator;
        this.context = context;
    }

    @Override
    public void onComplete(boolean result) {
        switch (kind) {
            case 2:
            // Every kind behaves like kind 2.
            default:
                if (result) {
                    // Example: "com.example/.Main" with separator 11 gives "com.example", appended
                    // to the store URL.
                    String packageName = shortcut.componentName.substring(0, separator);
                    UiUtils.openHelpUrl(context, context.getString(R.string.text_store_url) + packageName);
                }
                break;
        }
    }
}
