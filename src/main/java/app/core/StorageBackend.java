/*
 * String-keyed storage operations: delete, clear, mark dirty, set a timestamp, find, list and
 * remove.
 */
package app.core;

import java.util.ArrayList;

public interface StorageBackend {
    void deleteEntry(String key);

    void clearAll();

    void markDirty(String key);

    void updateTimestamp(String key, long ts);

    void findEntry(String key);

    ArrayList listEntries(String key);

    void removeEntry(String key);
}
