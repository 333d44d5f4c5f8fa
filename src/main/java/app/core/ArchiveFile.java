package app.core;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

import ccc71.rm.R;
import lib3c.lib3c_root;

/**
 * Base of the app's files (local paths, documents): path, name, type and size caches and the
 * operations shared by every kind of storage.
 */
public abstract class ArchiveFile implements StorageFile, core.FileHandle, Comparable {
    // cached paths, null until read
    public String canonicalPath;
    public String absolutePath;
    // 0 not read yet, 1 missing, 2 folder, 3 file, 4 block device, 5 character device, 6 pipe, 7 socket
    public int fileType = 0;
    // -1 until read
    public long size = -1;

    public abstract String getPath();

    public abstract String getName();

    public StorageFile getParent2() {
        return null;
    }

    @Override
    public StorageFile getParent() {
        return getParent2();
    }

    public StorageFile getParentFile() {
        return getParent();
    }

    @Override
    public String getParentPath() {
        StorageFile parent = getParent();
        return parent != null ? parent.getPath() : null;
    }

    @Override
    public String getAbsolutePath() {
        // Cached on first use; refreshAbsolutePath reads it again after the path changes.
        if (absolutePath == null)
            absolutePath = getPath();
        return absolutePath;
    }

    public String refreshAbsolutePath() {
        return absolutePath = getPath();
    }

    @Override
    public String getCanonicalPath() {
        if (canonicalPath == null)
            canonicalPath = getPath();
        return canonicalPath;
    }

    public StorageFile getCanonicalFile() {
        return this;
    }

    // path as given, before links are resolved
    public String getRelativePath() {
        return getPath();
    }

    // path with links resolved
    public String getRealPath() {
        return getCanonicalPath();
    }

    // the file a link points to, null for a plain file
    public StorageFile getLinkTarget() {
        return isLink() ? FileFactory.create(getCanonicalPath()) : null;
    }

    public boolean isLink() {
        String path = getPath();
        String canonical = getCanonicalPath();
        // In this class the canonical path is the path itself, so nothing counts as a link unless
        // a subclass sets canonicalPath to something else.
        return path != null && canonical != null && !path.equals(canonical);
    }

    @Override
    public void getType() {
        // Only 3 or 1 are set here, so isDirectory stays false unless a subclass sets 2.
        fileType = exists() ? 3 : 1;
    }

    @Override
    public boolean isDirectory() {
        // The type is read once and cached; it stays as it is until fileType is reset to 0.
        if (fileType == 0)
            getType();
        return fileType == 2;
    }

    public boolean isFile() {
        if (fileType == 0)
            getType();
        return fileType == 3;
    }

    @Override
    public boolean isValid() {
        return getPath() != null;
    }

    // the file can be used as it is
    public boolean isAvailable() {
        return isValid() && exists();
    }

    public boolean isLocal() {
        return false;
    }

    // a local file the app cannot read itself
    public boolean needsRoot() {
        if (!isLocal())
            return false;
        // Only a local file needs root, and only when the app cannot read it directly.
        return !new File(getPath()).canRead();
    }

    @Override
    public boolean exists() {
        return false;
    }

    @Override
    public long length() {
        // An unread size (-1) is reported as 0, not as an error.
        return size == -1 ? 0 : size;
    }

    // a file is writable for the app as soon as it exists, root does the rest
    @Override
    public boolean canWrite() {
        return exists();
    }

    public boolean canRead() {
        return exists();
    }

    @Override
    public boolean hasAccess(boolean write) {
        return write ? canWrite() : canRead();
    }

    @Override
    public StorageFile[] listFiles() {
        return new StorageFile[0];
    }

    public ArrayList<StorageFile> listChildren() {
        StorageFile[] files = listFiles();
        // A null listing stays null, so callers can tell a failed listing from an empty folder.
        if (files == null)
            return null;
        ArrayList<StorageFile> list = new ArrayList<>();
        for (StorageFile file : files)
            list.add(file);
        return list;
    }

    // listings of this folder go into sub-folders too
    public boolean recursive;

    public void setRecursive(boolean recursive) {
        this.recursive = recursive;
    }

    // an archive is browsed like a folder
    public boolean isArchive() {
        String name = getName();
        // A folder is never an archive, even with an archive-like name.
        if (name == null || isDirectory())
            return false;
        // Locale.ROOT keeps lowercasing independent of the device language, e.g. the Turkish
        // dotted i.
        name = name.toLowerCase(Locale.ROOT);
        return name.endsWith(".zip") || name.endsWith(".jar") || name.endsWith(".apk") || name.endsWith(".tar")
                || name.endsWith(".tgz") || name.endsWith(".tar.gz");
    }

    // icon of a browse row: folders and archives, or files
    public int getIconRes(boolean light) {
        if (isDirectory() || isArchive())
            return light ? R.drawable.collections_collection_light : R.drawable.collections_collection;
        return light ? R.drawable.content_paste_light : R.drawable.content_paste;
    }

    public String getExtension() {
        String name = getName();
        if (name == null)
            return "";
        int dot = name.lastIndexOf('.');
        // e.g. "boot.tar.gz" gives "gz"; a name without a dot gives an empty extension.
        return dot != -1 ? name.substring(dot + 1) : "";
    }

    public String getMimeType() {
        String extension = getExtension().toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // Unknown extensions fall back to the generic binary type.
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public String getDisplayName() {
        return getName();
    }

    @Override
    public String getString() {
        return getPath();
    }

    @Override
    public String toString() {
        return getPath();
    }

    // listing order: folders first, then by name ignoring case
    @Override
    public int compareTo(Object obj) {
        // Comparing with anything but an ArchiveFile throws ClassCastException.
        ArchiveFile other = (ArchiveFile) obj;
        boolean folder = isDirectory();
        // Folders sort before files, whatever their names.
        if (folder != other.isDirectory())
            return folder ? -1 : 1;
        String name = getName() != null ? getName() : "";
        String otherName = other.getName() != null ? other.getName() : "";
        int result = name.compareToIgnoreCase(otherName);
        // Names equal when case is ignored are then ordered case-sensitively, so "A" comes before
        // "a" and the two never compare equal.
        return result != 0 ? result : name.compareTo(otherName);
    }

    @Override
    public boolean isEqual(StorageFile other) {
        return other != null && getPath() != null && getPath().equals(other.getPath());
    }

    public boolean isSameFile(StorageFile other) {
        // Equal paths match first; otherwise canonical paths are compared, so a link and its
        // target count as the same file.
        return other != null && (isEqual(other) || (getCanonicalPath() != null && getCanonicalPath().equals(other.getCanonicalPath())));
    }

    @Override
    public boolean matches(ExtendedFileFilter filter) {
        return filter == null || filter.accept(this);
    }

    @Override
    public ArchiveSource getStorage() {
        return null;
    }

    // the real folder this path stands for, links resolved
    @Override
    public StorageFile getRoot() {
        return getCanonicalFile();
    }

    @Override
    public Uri getUri() {
        return null;
    }

    public InputStream openInputStream2() {
        return null;
    }

    public OutputStream openOutputStream2() {
        return null;
    }

    @Override
    public InputStream openInputStream() {
        return openInputStream2();
    }

    @Override
    public OutputStream openOutputStream() {
        return openOutputStream2();
    }

    public InputStream getInputStream() {
        return openInputStream();
    }

    public boolean delete() {
        return false;
    }

    public boolean remove() {
        return delete();
    }

    // a folder that does not exist yet is made (with root when needed), so it can be written
    public boolean makeWritable() {
        // An existing target needs nothing more; otherwise the folders are created.
        return canWrite() || mkdirs(true);
    }

    public boolean renameTo(ArchiveFile target) {
        return false;
    }

    public boolean mkdirs(boolean root) {
        return false;
    }

    public boolean mkdirs() {
        // Root is used when the root shell is ready or enabled.
        return mkdirs(lib3c_root.rootReady || lib3c_root.useRootShell);
    }

    public boolean createDirectories() {
        return mkdirs();
    }
}
