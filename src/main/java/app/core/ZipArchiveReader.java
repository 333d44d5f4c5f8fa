package app.core;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import lib3c.lib3c_root;

/**
 * Reads the entries of a zip file (apk, jar); a file the app cannot read is read through a root
 * copy in the app's cache when allowed.
 */
public final class ZipArchiveReader {
    public final String path;
    public ZipFile zip;
    private String copy;

    public ZipArchiveReader(String path, boolean useRoot) {
        this.path = path;
        try {
            // The path is opened directly first. The root copy is tried only when this fails.
            zip = new ZipFile(path);
        } catch (IOException e) {
            if (useRoot && lib3c_root.getAppContext() != null) {
                // The copy is named after the archive's file name, so two archives with the same
                // name in different folders share one cache file.
                copy = lib3c_root.getAppContext().getCacheDir() + "/zip_" + new java.io.File(path).getName();
                // The copy is opened only if both the copy and the chmod to 644 succeed; otherwise
                // zip stays null.
                if (lib3c_root.copyFile(path, copy) && lib3c_root.chmodFile(true, false, "644", copy)) {
                    try {
                        zip = new ZipFile(copy);
                    } catch (IOException copyException) {
                        Log.e("3c.files", "Failed to open zip " + path, copyException);
                    }
                }
            } else {
                Log.e("3c.files", "Failed to open zip " + path, e);
            }
        }
    }

    /**
     * False when neither the file nor its root copy could be opened. The other methods then return
     * null.
     */
    public boolean isValid() {
        return zip != null;
    }

    public ZipEntry findEntry(String name) {
        return zip != null ? zip.getEntry(name) : null;
    }

    public InputStream openEntry(ZipEntry entry) throws IOException {
        return zip != null ? zip.getInputStream(entry) : null;
    }

    /**
     * This deletes the cache copy as well, so call it when done even if the reader is not valid.
     */
    public void close() {
        if (zip != null) {
            try {
                zip.close();
            } catch (IOException ignored) {
            }
            zip = null;
        }
        if (copy != null) {
            new java.io.File(copy).delete();
            copy = null;
        }
    }
}
