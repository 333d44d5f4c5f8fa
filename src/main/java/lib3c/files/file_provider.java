/*
 * Serves files to other apps as a content provider. Each incoming URI is turned into a file path,
 * and a FileFactory file answers the MIME type and the name and size queries. Opening a file
 * returns the read end of a pipe, while a PipeWriter thread streams the file into the write end.
 * Each override falls back to the FileProvider behaviour only when the URI has no path or the pipe
 * setup throws.
 */
package lib3c.files;

import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import app.core.ArchiveFile;
import app.core.FileFactory;
import app.core.PipeWriter;
import app.core.Predicate2;
import app.core.StorageFile;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

public class file_provider extends FileProvider {
    public static final int defaultFlags = 0;

    /**
     * Rewrites the URI path in a fixed order: "%2A" becomes ":", "%2F" becomes "/", and
     * "/root_files/" is removed. For example "/root_files/sdcard%2FDownload" becomes
     * "/root_files/sdcard/Download", then "sdcard/Download", and the leading-slash step makes it
     * "/sdcard/Download". Returns null only when the URI has no path.
     */
    public static String uriToPath(Uri uri) {
        String path = uri.getPath();
        if (path != null) {
            // check some common pseudo path transformations
            path = path
                    .replace("%2A", ":")
                    .replace("%2F", "/")
                    .replace("/root_files/", "")
            ;
            // The "/all_files/" prefix is mapped onto the external storage directory, so
            // "/all_files/a.txt" becomes "<external storage path>/a.txt".
            if (path.startsWith("/all_files/"))
                path = path.replace("/all_files/", Environment.getExternalStorageDirectory().getPath() + "/");
            // Relative results get a leading slash, but anything containing ":/" is left as it is.
            if (!path.startsWith("/") && !path.contains(":/"))
                path = "/" + path;
        }
        return path;
    }

    @Override
    @Nullable
    public final String getType(Uri uri) {
        final String path = uriToPath(uri);
        if (path != null) {
            // The MIME type comes from the file object, so the provider's own path configuration
            // is only used when the URI has no path.
            return FileFactory.getFile(path).getMimeType();
        }
        return super.getType(uri);
    }

    @Override
    @Nullable
    public final String getTypeAnonymous(Uri uri) {
        // Anonymous callers get the same answer as getType.
        return getType(uri);
    }

    @Override
    @Nullable
    public final AssetFileDescriptor openAssetFile(Uri uri, String mode, @Nullable CancellationSignal signal) throws FileNotFoundException {
        final String path = uriToPath(uri);
        if (path != null) {
            final ArchiveFile file = FileFactory.getFile(path);
            try {
                final Predicate2 progress = new Predicate2(19);
                final long length = file.length();
                // Index 0 is the read end handed to the caller and index 1 is the write end fed by
                // the writer.
                final ParcelFileDescriptor[] pipes = ParcelFileDescriptor.createPipe();
                final ParcelFileDescriptor input = pipes[0];
                final ParcelFileDescriptor output = pipes[1];
                // Wrapping the write end in AutoCloseOutputStream closes the descriptor when the
                // writer closes its stream, which lets the reader see end of file; the
                // cancellation signal is passed on to the writer.
                new PipeWriter(file, new ParcelFileDescriptor.AutoCloseOutputStream(output), signal, progress).start();
                // The declared length comes from file.length(), read before the copy starts, and
                // the descriptor covers the whole stream from offset 0.
                return new AssetFileDescriptor(input, 0, length);
            } catch (final IOException e) {
                // On an IOException the failure is only logged, and control continues to the
                // default FileProvider handling below.
                Log.e("3c.files", "file_provider.openAssetFile Failed to send through input stream", e);
            }
        }
        return super.openAssetFile(uri, mode);
    }

    @Override
    @Nullable
    public final ParcelFileDescriptor openFile(Uri uri, String mode, @Nullable CancellationSignal signal) throws FileNotFoundException {
        final String path = uriToPath(uri);
        if (path != null) {
            final ArchiveFile file = FileFactory.getFile(path);
            try {
                final Predicate2 progress = new Predicate2(19);
                ParcelFileDescriptor[] pipes = ParcelFileDescriptor.createPipe();
                final ParcelFileDescriptor input = pipes[0];
                final ParcelFileDescriptor output = pipes[1];
                // Same pipe and writer setup as openAssetFile, but the raw read end is returned
                // with no declared length; the mode argument is not consulted on this branch.
                new PipeWriter(file, new ParcelFileDescriptor.AutoCloseOutputStream(output), signal, progress).start();
                return input;
            } catch (final IOException e) {
                Log.e("3c.files", "file_provider.openFile Failed to send through input stream", e);
            }
        }
        return super.openFile(uri, mode);
    }

    @Override
    @Nullable
    public final Cursor query(Uri uri, @Nullable String[] projection, String selection, @Nullable String[] selectionArgs, String sortOrder) {
        final String path = uriToPath(uri);
        if (path != null) {
            final StorageFile file = FileFactory.getFile(path);

            // A null projection defaults to display name and size, the two columns OpenableColumns
            // defines.
            if (projection == null) {
                projection = new String[] {
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE
                };
            } else {
                for (String col : projection) {
                }
            }

            String[] cols = new String[projection.length];
            Object[] values = new Object[projection.length];
            int i = 0;

            // Only display name, size and MediaStore DATA are answered, and DATA holds the URI
            // string rather than a file path. Other columns are skipped, and the arrays are then
            // cut to the filled count i. For example, {_display_name, "x", _size} gives i = 2 and
            // the columns {_display_name, _size}.
            for (String col : projection) {
                if (OpenableColumns.DISPLAY_NAME.equals(col)) {
                    cols[i] = OpenableColumns.DISPLAY_NAME;
                    values[i++] = file.getName();
                } else if (OpenableColumns.SIZE.equals(col)) {
                    cols[i] = OpenableColumns.SIZE;
                    values[i++] = file.length();
                } else if (MediaStore.MediaColumns.DATA.equals(col)) {
                    cols[i] = MediaStore.MediaColumns.DATA;
                    values[i++] = uri.toString();
                }
            }

            // Build and return result cursor
            cols = Arrays.copyOf(cols, i);
            values = Arrays.copyOf(values, i);

            // The cursor always has exactly one row; if no requested column was recognised, it has
            // zero columns.
            final MatrixCursor cursor = new MatrixCursor(cols, 1);
            cursor.addRow(values);
            return cursor;
        }
        return super.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    @Nullable
    public final ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Both two-argument overloads pass a null signal, so every open goes through the
        // cancellable versions above.
        return openFile(uri, mode, null);
    }

    @Override
    @Nullable
    public final AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        return openAssetFile(uri, mode, null);
    }
}
