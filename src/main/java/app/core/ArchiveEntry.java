/*
 * Wraps an archive entry for file-listing code, using either a checker whose payload is an archive
 * header or just a name. Size, time and directory state come from that header when a checker is
 * set; otherwise size and time are zero and directory state depends on the name alone. Entries
 * sort by the text of their checkers' descriptions.
 */
package app.core;

import java.util.Date;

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
        // This needs a checker on both entries. A null argument gives -1, so this entry sorts
        // before it.
        return other == null ? -1 : this.checker.describe().compareTo(other.checker.describe());
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final long getSize() {
        AvailabilityChecker tarEntry = this.checker;
        // Without a checker the size is reported as 0.
        return tarEntry != null ? ((ArchiveHeader) tarEntry.payload).size : 0L;
    }

    @Override
    public final long getTime() {
        AvailabilityChecker tarEntry = this.checker;
        if (tarEntry != null) {
            tarEntry.getClass();
            // The header time is in seconds and is scaled to milliseconds, so a value of 1 returns
            // 1000.
            return new Date(((ArchiveHeader) tarEntry.payload).time * 1000L).getTime();
        }
        return 0L;
    }

    @Override
    public final boolean isDirectory() {
        AvailabilityChecker tarEntry = this.checker;
        if (tarEntry != null) {
            ArchiveHeader header = (ArchiveHeader) tarEntry.payload;
            // 53 is the character '5', the tar type flag for a directory; a trailing slash on the
            // header name also counts.
            if (header != null && (header.typeFlag == 53 || header.name.toString().endsWith("/"))) {
                return true;
            }
        } else {
            // With no checker, only a trailing slash on the plain name marks a directory.
            String entryName = this.name;
            if (entryName != null) {
                return entryName.endsWith("/");
            }
        }
        return false;
    }
}
