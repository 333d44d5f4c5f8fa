/*
 * Static helpers that each make a single call on a ShortcutInfo.Builder, or set one field on
 * EditorInfo, passing their arguments through unchanged.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;
import android.os.PersistableBundle;
import android.view.inputmethod.EditorInfo;

import java.util.Set;

public abstract class ShortcutBuilders {
    public static void setDisabledMessage(ShortcutInfo.Builder builder, CharSequence message) {
        builder.setDisabledMessage(message);
    }

    /**
     * Returns a new, unbuilt builder for the shortcut with the given id.
     */
    public static ShortcutInfo.Builder newBuilder(Context context, String id) {
        return new ShortcutInfo.Builder(context, id);
    }

    /**
     * Does nothing.
     */
    public static void noOp() {
    }

    public static void setRank(ShortcutInfo.Builder builder, int rank) {
        builder.setRank(rank);
    }

    public static void setActivity(ShortcutInfo.Builder builder, ComponentName componentName) {
        builder.setActivity(componentName);
    }

    public static void setIcon(ShortcutInfo.Builder builder, Icon icon) {
        builder.setIcon(icon);
    }

    public static void setExtras(ShortcutInfo.Builder builder, PersistableBundle extras) {
        builder.setExtras(extras);
    }

    public static void setLongLabel(ShortcutInfo.Builder builder, CharSequence longLabel) {
        builder.setLongLabel(longLabel);
    }

    public static void setCategories(ShortcutInfo.Builder builder, Set<String> categories) {
        builder.setCategories(categories);
    }

    /**
     * The array itself is assigned, so later changes to mimeTypes show through this EditorInfo.
     */
    public static void setContentMimeTypes(EditorInfo editorInfo, String[] mimeTypes) {
        editorInfo.contentMimeTypes = mimeTypes;
    }
}
