package app.core;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;

/**
 * Documents by name, and the app's content URI of a local file (lib3c.files.file_provider).
 */
public final class DocumentLookup {
    public static DocumentFile findFile(DocumentFile parent, String name) {
        return parent != null ? parent.findFile(name) : null;
    }

    public static Uri getFileUri(Context context, File file) {
        if (context == null)
            return Uri.fromFile(file);
        try {
            // The authority is the package name plus ".files" and must match the declared
            // FileProvider.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".files", file);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(file);
        }
    }
}
