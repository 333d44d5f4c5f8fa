/*
 * Contract for unpacking an install request's content into a download folder, which may fail with
 * IOException.
 */
package app.core;

import java.io.File;
import java.io.IOException;

public interface FileHandler {
    void extract(InstallRequest installSession, File downloadFolder, boolean fullResExtra) throws IOException;
}
