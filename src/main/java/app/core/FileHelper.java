package app.core;

import core.FileHandle;

/**
 * File handles by path.
 */
public final class FileHelper {
    /**
     * Returns the same object as FileFactory.getFile, typed as its FileHandle.
     */
    public static FileHandle getFileHandle(String path) {
        return FileFactory.getFile(path);
    }
}
