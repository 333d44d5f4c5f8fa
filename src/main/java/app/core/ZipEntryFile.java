package app.core;

import android.util.Log;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A file or folder inside a zip archive, by a path "zip://<archive>" (the archive's top level) or
 * "zip://<archive>:<entry path>". Read only.
 */
public final class ZipEntryFile extends ArchiveFile {
    public final String archivePath;
    // no leading or trailing '/', empty for the top level
    public final String entryPath;
    private ArrayList<String> names;

    public ZipEntryFile(String path) {
        String rest = path.startsWith("zip://") ? path.substring(6) : path;
        int separator = rest.indexOf(':');
        if (separator != -1) {
            archivePath = rest.substring(0, separator);
            entryPath = trim(rest.substring(separator + 1));
        } else {
            archivePath = rest;
            entryPath = "";
        }
    }

    public ZipEntryFile(String archivePath, String entryPath) {
        this.archivePath = archivePath;
        this.entryPath = trim(entryPath);
    }

    /**
     * Strips every leading and trailing '/': "//a/b//" becomes "a/b", and "/" becomes "".
     */
    private static String trim(String path) {
        while (path.startsWith("/"))
            path = path.substring(1);
        while (path.endsWith("/"))
            path = path.substring(0, path.length() - 1);
        return path;
    }

    // entry names of the archive, read once
    private ArrayList<String> getNames() {
        // A failed read leaves an empty list cached, so the archive is not read again for this
        // object.
        if (names == null) {
            names = new ArrayList<>();
            try (ZipFile zip = new ZipFile(archivePath)) {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements())
                    names.add(entries.nextElement().getName());
            } catch (IOException e) {
                Log.w("3c.files", "Cannot read archive " + archivePath, e);
            }
        }
        return names;
    }

    @Override
    public String getPath() {
        // An entry path built here round-trips through the String constructor.
        return "zip://" + archivePath + (entryPath.isEmpty() ? "" : ":" + entryPath);
    }

    @Override
    public String getName() {
        if (entryPath.isEmpty())
            return new File(archivePath).getName();
        return entryPath.substring(entryPath.lastIndexOf('/') + 1);
    }

    @Override
    public StorageFile getParent2() {
        if (entryPath.isEmpty())
            return FileFactory.create(new File(archivePath).getParent());
        int slash = entryPath.lastIndexOf('/');
        return new ZipEntryFile(archivePath, slash == -1 ? "" : entryPath.substring(0, slash));
    }

    @Override
    public boolean exists() {
        if (entryPath.isEmpty())
            return new File(archivePath).isFile() && !getNames().isEmpty();
        String folder = entryPath + "/";
        // A folder exists if any entry lies under it, even when the archive has no entry for the
        // folder itself. For example, "lib/x.so" makes "lib" exist.
        for (String name : getNames()) {
            if (name.equals(entryPath) || name.startsWith(folder))
                return true;
        }
        return false;
    }

    @Override
    public void getType() {
        if (!exists())
            fileType = 1;
        else if (entryPath.isEmpty() || !getNames().contains(entryPath))
            fileType = 2;
        else
            fileType = entryPath.endsWith("/") ? 2 : 3;
    }

    @Override
    public long length() {
        // -1 means not yet read. Folders and missing entries give 0. ZipEntry.getSize() itself
        // returns -1 when the size is unknown, and then the lookup runs again next time.
        if (size == -1) {
            size = 0;
            try (ZipFile zip = new ZipFile(archivePath)) {
                ZipEntry entry = zip.getEntry(entryPath);
                if (entry != null && !entry.isDirectory())
                    size = entry.getSize();
            } catch (IOException ignored) {
            }
        }
        return size;
    }

    // a file inside an archive is not written in place
    @Override
    public boolean needsRoot() {
        return false;
    }

    @Override
    public StorageFile[] listFiles() {
        // Null for a missing path, and an empty array for an existing folder with no children.
        if (!exists())
            return null;
        String prefix = entryPath.isEmpty() ? "" : entryPath + "/";
        ArrayList<String> children = new ArrayList<>();
        for (String name : getNames()) {
            // This skips entries outside this folder and the folder's own entry, such as "lib/"
            // when listing "lib".
            if (!name.startsWith(prefix) || name.length() == prefix.length())
                continue;
            String rest = name.substring(prefix.length());
            int slash = rest.indexOf('/');
            // Only the first level below the prefix is kept. With "lib", the entries "lib/a/x.so"
            // and "lib/b.so" give "a" and "b", each only once.
            String child = slash == -1 ? rest : rest.substring(0, slash);
            if (!child.isEmpty() && !children.contains(child))
                children.add(child);
        }
        StorageFile[] files = new StorageFile[children.size()];
        for (int i = 0; i < files.length; i++)
            files[i] = new ZipEntryFile(archivePath, prefix + children.get(i));
        return files;
    }

    @Override
    public InputStream openInputStream2() {
        try {
            final ZipFile zip = new ZipFile(archivePath);
            ZipEntry entry = zip.getEntry(entryPath);
            // Folders and missing entries give null, and the archive is closed at once so it is
            // not left open.
            if (entry == null || entry.isDirectory()) {
                zip.close();
                return null;
            }
            // the archive closes with the stream
            return new FilterInputStream(zip.getInputStream(entry)) {
                @Override
                public void close() throws IOException {
                    super.close();
                    zip.close();
                }
            };
        } catch (IOException e) {
            Log.w("3c.files", "Cannot open " + getPath(), e);
            return null;
        }
    }
}
