/*
 * Read-only view of an archive entry: its directory flag, size, name and time.
 */
package app.core;

public interface FileEntry {
    boolean isDirectory();
    long getSize();
    String getName();
    long getTime();
}
