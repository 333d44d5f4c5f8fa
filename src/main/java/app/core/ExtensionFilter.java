package app.core;

import java.io.File;
import java.io.FileFilter;

/**
 * Files of the cache folder by extension: kind 0 compact dex (.cdex), kind 1 dex (.dex).
 */
public final class ExtensionFilter implements FileFilter, ExtendedFileFilter {
    public final int kind;

    public ExtensionFilter(int kind) {
        this.kind = kind;
    }

    public boolean acceptName(String name) {
        switch (kind) {
            case 0:
                // The match is case-sensitive, so ".CDEX" is not accepted.
                return name.endsWith(".cdex");
            // Any kind other than 0 matches .dex.
            default:
                return name.endsWith(".dex");
        }
    }

    @Override
    public boolean accept(File file) {
        // Directories never match; the StorageFile form below checks the name only.
        return file.isFile() && acceptName(file.getName());
    }

    @Override
    public boolean accept(StorageFile file) {
        return acceptName(file.getName());
    }
}
