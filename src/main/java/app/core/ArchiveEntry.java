package app.core;

import java.util.Date;

/**
 * File entry backed by an optional checker whose payload is an ArchiveHeader.
 */
public final class ArchiveEntry implements FileEntry, Comparable {
    public AvailabilityChecker checker;
    public String name;

    public ArchiveEntry() {
    }

    public ArchiveEntry(String name) {
        this.name = name;
    }

    @Override
    public final int compareTo(Object obj) {
        ArchiveEntry other = (ArchiveEntry) obj;
        // Ordering needs checker non-null on both sides; a null other sorts after this.
        return other == null ? -1 : this.checker.describe().compareTo(other.checker.describe());
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final long getSize() {
        AvailabilityChecker file = this.checker;
        // With no checker the size is 0.
        return file != null ? ((ArchiveHeader) file.payload).size : 0L;
    }

    @Override
    public final long getTime() {
        AvailabilityChecker file = this.checker;
        if (file != null) {
            file.getClass();
            // Header time is in seconds; e.g. 1000 becomes 1,000,000 ms.
            return new Date(((ArchiveHeader) file.payload).time * 1000L).getTime();
        }
        return 0L;
    }

    @Override
    public final boolean isDirectory() {
        AvailabilityChecker file = this.checker;
        if (file != null) {
            ArchiveHeader header = (ArchiveHeader) file.payload;
            // Type 53 or a trailing slash marks a directory.
            if (header != null && (header.typeFlag == 53 || header.name.toString().endsWith("/"))) {
                return true;
            }
        } else {
            // Without a checker the name alone decides; a null name counts as a file.
            String str = this.name;
            if (str != null) {
                return str.endsWith("/");
            }
        }
        return false;
    }
}
