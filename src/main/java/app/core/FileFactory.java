package app.core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

/**
 * Makes the app's file objects from paths: documents for content URIs, archive entries for
 * zip:// paths, local files otherwise.
 */
public final class FileFactory {
    // single thread executors of the file jobs, shut down together
    public static final ArrayList<ExecutorService> executors = new ArrayList<>();

    public static ArchiveFile create(String path) {
        if (path != null && path.startsWith("content://"))
            return new DocumentStorageFile(path);
        if (path != null && path.startsWith("zip://"))
            return new ZipEntryFile(path);
        return new RootFile(path);
    }

    public static ArchiveFile fromPath(String path) {
        return create(path);
    }

    public static ArchiveFile getFile(String path) {
        return create(path);
    }

    public static ArchiveFile open(String path) {
        return create(path);
    }

    public static ArchiveFile createFile(String path) {
        return create(path);
    }

    // try-with-resources helper: a close failure is kept on the first exception
    public static void addSuppressed(Throwable main, Throwable other) {
        // Throwable.addSuppressed throws IllegalArgumentException when an exception suppresses
        // itself, so the same exception is skipped.
        if (main != other)
            main.addSuppressed(other);
    }

    public static void register(ExecutorService executor) {
        synchronized (executors) {
            executors.add(executor);
        }
    }

    public static void shutdownAll() {
        // This holds the same lock as register, so no executor can be added during the loop.
        synchronized (executors) {
            for (ExecutorService executor : executors)
                executor.shutdown();
            // shutdown lets queued jobs finish. The list is emptied so a later shutdownAll does
            // not shut the same executors down again.
            executors.clear();
        }
    }

    /**
     * The _data column (file path) of a content URI, or null.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        // Any exception from the query also gives null. The cursor is closed on every path.
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
            // An empty result or a provider without a _data column gives null.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_data");
                if (index != -1)
                    return cursor.getString(index);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }
}
