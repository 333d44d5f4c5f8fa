package app.core;

/**
 * Picks files of the app's storages.
 */
public interface ExtendedFileFilter {
    /**
     * The StorageFile counterpart of java.io.FileFilter.
     */
    boolean accept(StorageFile file);
}
