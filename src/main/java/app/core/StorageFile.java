/*
 * File location abstraction covering path and name queries, existence and type checks, read and
 * write streams, directory listing, creation and deletion, symbolic links, root and access needs,
 * and the ArchiveSource storage the location belongs to.
 */
package app.core;

import android.net.Uri;

import java.io.InputStream;
import java.io.OutputStream;

public interface StorageFile {
    boolean isEqual(StorageFile other);

    StorageFile getParent();

    String getAbsolutePath();

    String getCanonicalPath();

    boolean matches(ExtendedFileFilter extendedFileFilter);

    String getParentPath();

    boolean exists();

    String getName();

    String getPath();

    void getType();

    ArchiveSource getStorage();

    String getDisplayName();

    boolean isValid();

    OutputStream openOutputStream();

    InputStream openInputStream();

    boolean isDirectory();

    long length();

    StorageFile[] listFiles();

    StorageFile getRoot();

    boolean hasAccess(boolean write);

    Uri getUri();

    boolean canWrite();

    String getString();

    boolean needsRoot();

    boolean delete();

    String getRelativePath();

    String getRealPath();

    StorageFile getParentFile();

    boolean isLink();

    boolean isSameFile(StorageFile other);

    StorageFile getLinkTarget();

    boolean createDirectories();

    String getExtension();
}
