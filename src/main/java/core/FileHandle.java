package core;

import app.core.StorageFile;

/**
 * A file of the app, whatever its storage (local path or document).
 */
public interface FileHandle extends StorageFile {
}
