/*
 * Abstracts an archive: listing and opening entries, streaming them, checking validity and
 * reloading.
 */
package app.core;

import java.io.InputStream;
import java.util.ArrayList;

public interface ArchiveSource {
    FileEntry openEntry(String name);
    ArrayList listEntries();
    boolean isValid();
    void reload();
    InputStream openStream(FileEntry entry);
    String getPath();
}
