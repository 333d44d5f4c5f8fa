package app.core;

import java.util.ArrayList;

/**
 * String arguments identify entries; listEntries returns entries matching its argument.
 */
public interface StorageBackend {
    void deleteEntry(String str);

    void clearAll();

    void markDirty(String str);

    void updateTimestamp(String str, long ts);

    void findEntry(String str);

    ArrayList listEntries(String str);

    void removeEntry(String str);
}
