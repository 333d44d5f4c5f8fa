package app.core;

/**
 * Looks up files by path, as file objects or as plain local entries.
 */
public final class FileEntries {
    /**
     * These three lookups all go through FileFactory.create, so the path prefix decides the type
     * of object.
     */
    public static ArchiveFile fromPath(String path) {
        return FileFactory.create(path);
    }

    public static ArchiveFile get(String path) {
        return FileFactory.create(path);
    }

    public static ArchiveFile getFile(String path) {
        return FileFactory.create(path);
    }

    // fails with a NullPointerException on a missing value
    public static <T> T checkNotNull(T value) {
        if (value == null)
            throw new NullPointerException("Required value was null.");
        return value;
    }

    /**
     * Always a local entry, whatever the path prefix.
     */
    public static LocalFileEntry lookup(String path) {
        return new LocalFileEntry(path);
    }
}
