package app.core;

/**
 * Base of the document (SAF) files: their own path, length and type caches.
 */
public abstract class StorageEntry extends ArchiveFile {
    public String cachedCanonicalPath;
    public String cachedPath;
    // -1 until read
    public long cachedLength = -1;
    // 0 not read yet, 1 missing, 2 folder, 3 file
    public int kind = 0;

    public String getDocumentId() {
        return getPath();
    }

    /**
     * The base refuses every rename; subclasses that can rename override this.
     */
    public boolean renameTo(StorageEntry target) {
        return false;
    }

    // a plain file target gives only its name
    @Override
    public boolean renameTo(ArchiveFile target) {
        if (target instanceof StorageEntry)
            return renameTo((StorageEntry) target);
        final String name = target.getName();
        // Wraps a plain target so the typed renameTo sees its path and name; the wrapper's caches
        // are unset (kind 0, length -1).
        return renameTo(new StorageEntry() {
            @Override
            public String getPath() {
                return target.getPath();
            }

            @Override
            public String getName() {
                return name;
            }
        });
    }

    @Override
    public boolean isDirectory() {
        // While kind is 0, each call goes through getType() again.
        if (kind == 0)
            getType();
        return kind == 2;
    }

    @Override
    public boolean isFile() {
        if (kind == 0)
            getType();
        return kind == 3;
    }
}
