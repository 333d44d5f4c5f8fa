package app.core;

/**
 * One source of a zip archive: the file or folder to add and the entry name to store it under.
 * A null name stores it under its path relative to the parent folder of the first source.
 */
public final class ZipSource {
    public final String name;
    public final StorageFile file;

    /**
     * name may be null, and then the path relative to the first source's parent folder is used.
     */
    public ZipSource(String name, StorageFile file) {
        this.name = name;
        this.file = file;
    }
}
