package app.core;

import java.io.File;

import lib3c.lib3c_root;

/**
 * A local path as a file entry; checks and folder creation fall back to root.
 */
public final class LocalFileEntry implements FileEntry {
    public final File file;

    public LocalFileEntry(String path) {
        this.file = new File(path);
    }

    public String getPath() {
        return file.getPath();
    }

    @Override
    public String getName() {
        return file.getName();
    }

    public boolean exists() {
        // The plain file check runs first; root is asked only when Java cannot see the path.
        return file.exists() || lib3c_root.fileExists(file.getPath());
    }

    @Override
    public boolean isDirectory() {
        // Root's file type is asked only for a path that Java reports as missing.
        return file.isDirectory() || (!file.exists() && lib3c_root.getFileType(file.getPath()) == 2);
    }

    @Override
    public long getSize() {
        return file.length();
    }

    @Override
    public long getTime() {
        return file.lastModified();
    }

    public LocalFileEntry parent() {
        String parent = file.getParent();
        // A path with no parent, the root itself or a bare name, maps to "/".
        return new LocalFileEntry(parent != null ? parent : "/");
    }

    public boolean makeDirs() {
        // mkdirs also returns false when the folder already exists, so that case goes to root too.
        return file.mkdirs() || lib3c_root.makeDirectory(file.getPath());
    }
}
