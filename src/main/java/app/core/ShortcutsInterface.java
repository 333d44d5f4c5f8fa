package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Per-application shortcut catalogue: the entries, their requirements and how they start.
 */
public interface ShortcutsInterface {
    int getShortcutForApps();

    /**
     * Implementations must override this exact spelling.
     */
    boolean isRequirementFullfilled(Context context, AppEntry app);

    Intent getIntentForResult(Context context, AppEntry app, int resultCode, Intent data, int requestCode, int position);

    AppEntry[] getAllShortcuts();

    /**
     * @return true when the shortcut was started by the application itself
     */
    boolean startActivityForShortcut(Activity activity, AppEntry app, Intent data);
}
