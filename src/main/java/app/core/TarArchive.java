/*
 * Exposes a tar file, gzip-compressed or plain, as an archive whose entries are all read through
 * one shared TarInputStream. The constructor opens that reader. reload scans every header once to
 * fill entries and a parallel positions list holding the offset where each entry's header starts,
 * and adds synthetic entries for parent directories that have no header. openStream finds a listed
 * entry, reopens the file and skips to the recorded offset when the reader has already passed it,
 * then reads headers forward until name and size match and returns the reader at that entry's
 * data. Because one reader serves every entry, opening a second entry moves the stream away from
 * the first.
 */
package app.core;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

public final class TarArchive implements ArchiveSource, Comparable {
    /**
     * Entries in header order followed by synthetic directories, filled once by reload.
     */
    public final ArrayList entries = new ArrayList();
    public final String path;
    /**
     * Tells openStream whether a reopened file must be wrapped in a GZIPInputStream again.
     */
    public boolean compressed = false;
    /**
     * Stays null when the file could not be opened either way, which isValid reports.
     */
    public TarInputStream reader;
    /**
     * Parallel to entries: index i holds the reader offset of entry i's header, so both lists must
     * grow and shrink together.
     */
    public final ArrayList positions = new ArrayList();

    public TarArchive(String path) {
        TarInputStream tarInputStream;
        this.path = path;
        path.endsWith(".gz");
        this.compressed = true;
        InputStream gzipSource = null;
        // GZIPInputStream reads the gzip header in its constructor and throws when it is absent,
        // so a plain tar falls through to the fallback that reopens the file unwrapped and clears
        // compressed.
        try {
            gzipSource = FileEntries.getFile(path).getInputStream();
            this.reader = new TarInputStream(new GZIPInputStream(gzipSource));
        } catch (Exception exception) {
            try {
                // The stream opened for the gzip attempt is closed before the file is reopened.
                if (gzipSource != null) {
                    gzipSource.close();
                }
                this.compressed = false;
                this.reader = new TarInputStream(FileEntries.getFile(this.path).getInputStream());
            } catch (Exception fallbackException) {
                // When both attempts fail the error is only logged and reader remains null.
                Log.e("3c.files", "Failed to read TAR file from ".concat(path), fallbackException);
                tarInputStream = this.reader;
                if (tarInputStream != null) {
                    try {
                        tarInputStream.closeStream();
                    } catch (IOException iOException) {
                    }
                }
            }
        }
    }

    @Override // app.core.ArchiveSource
    public final FileEntry openEntry(String name) {
        // Linear search by exact name; the first match wins, and null comes back when there is
        // none or before reload has run.
        ArrayList entries = this.entries;
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            if (((FileEntry) entries.get(i)).getName().equals(name)) {
                return (FileEntry) entries.get(i);
            }
        }
        return null;
    }

    @Override // app.core.ArchiveSource
    public final ArrayList listEntries() {
        // Returns the live list, so callers see reload's additions.
        return this.entries;
    }

    @Override // app.core.ArchiveSource
    public final void reload() {
        // Without a reader nothing is read and entries stays empty.
        if (this.reader != null) {
            ArrayList entries = this.entries;
            // A non-empty list means a scan already ran, so later calls reuse it; a scan cut short
            // by an IOException also keeps its partial list and is not retried.
            if (entries.size() != 0) {
                return;
            }
            // impliedDirs holds parent directories seen only through entry paths; seenDirs holds
            // every directory seen either way, so each is listed once.
            ArrayList impliedDirs = new ArrayList();
            ArrayList seenDirs = new ArrayList();
            try {
                String lastName = null;
                ArchiveEntry lastEntry = null;
                long offset = 0;
                while (true) {
                    AvailabilityChecker tarEntry = this.reader.getNextEntry();
                    ArrayList positions = this.positions;
                    if (tarEntry != null) {
                        if (!tarEntry.describe().equals(".") && !tarEntry.describe().equals("./")) {
                            // When a header repeats the name of the header just before it, the
                            // earlier entry and its offset are dropped so the later one wins; only
                            // adjacent repeats are caught.
                            if (lastName != null && lastName.equals(tarEntry.describe())) {
                                entries.remove(lastEntry);
                                positions.remove(positions.size() - 1);
                            }
                            ArchiveHeader archiveHeader = (ArchiveHeader) tarEntry.payload;
                            // type flag '5' (53) marks a directory entry
                            boolean isDirectory = archiveHeader != null && (archiveHeader.typeFlag == 53 || archiveHeader.name.toString().endsWith("/"));
                            // Names get a trailing "/" to match the parent strings built below. A
                            // directory already added as an implied parent is now covered by its
                            // own header, so it leaves impliedDirs and gets no synthetic entry.
                            if (isDirectory) {
                                String dirName = tarEntry.describe();
                                if (!dirName.endsWith("/")) {
                                    dirName = dirName + "/";
                                }
                                if (!seenDirs.contains(dirName)) {
                                    Log.d("3c.files", "Found existing directory " + dirName);
                                    seenDirs.add(dirName);
                                } else {
                                    Log.d("3c.files", "Removing missing directory " + dirName);
                                    impliedDirs.remove(dirName);
                                }
                            }
                            String name = tarEntry.describe();
                            // Walks every ancestor by successive '/' positions: for "a/b/c.txt" it
                            // tries "a/b/" then "a/", recording unseen ones as implied. A header
                            // "a/b/" first yields itself, which is already in seenDirs.
                            int slash = name.lastIndexOf(47);
                            while (slash != -1) {
                                String parent = name.substring(0, slash + 1);
                                if (!impliedDirs.contains(parent) && !seenDirs.contains(parent)) {
                                    Log.d("3c.files", "Found missing directory " + parent);
                                    seenDirs.add(parent);
                                    impliedDirs.add(parent);
                                }
                                slash = name.lastIndexOf(47, slash - 1);
                            }
                            ArchiveEntry entry = new ArchiveEntry();
                            entry.checker = tarEntry;
                            entry.name = tarEntry.describe();
                            entries.add(entry);
                            lastName = tarEntry.describe();
                            // The recorded offset is where this header started: the reader
                            // position after the previous entry's data, or 0 for the first entry.
                            positions.add(Long.valueOf(offset));
                            TarInputStream tarInputStream = this.reader;
                            tarInputStream.getClass();
                            try {
                                // A failed skip is ignored and the position read next is used as
                                // it is.
                                tarInputStream.skipEntryData();
                            } catch (IOException iOException) {
                            }
                            offset = tarInputStream.position;
                            lastEntry = entry;
                        }
                    } else {
                        // At end of stream the implied directories are appended with the final
                        // offset, keeping positions the same length as entries.
                        int size = impliedDirs.size();
                        for (int i = 0; i < size; i++) {
                            String dir = (String) impliedDirs.get(i);
                            entries.add(new ArchiveEntry(dir));
                            positions.add(Long.valueOf(offset));
                        }
                        return;
                    }
                }
            } catch (IOException e) {
                // A parse error ends the scan with whatever entries were read so far.
                Log.e("3c.files", "Failed to parse tar file", e);
            }
        }
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        TarArchive tarArchive = (TarArchive) obj;
        // Orders archives by path; any archive sorts after null.
        return tarArchive == null ? 1 : this.path.compareTo(tarArchive.path);
    }

    @Override // app.core.ArchiveSource
    public final InputStream openStream(FileEntry fileEntry) {
        ArrayList entries = this.entries;
        ArrayList positions = this.positions;
        String path = this.path;
        // A null entry gets the reader at its current position rather than null.
        if (fileEntry == null) {
            Log.w("3c.files", "No input stream for NULL tar entry " + path);
            return this.reader;
        } else {
            try {
                int size = entries.size();
                // Offsets are only used when both lists have the same length; otherwise the search
                // below starts from wherever the reader is.
                if (positions.size() == size) {
                    int i = 0;
                    while (true) {
                        if (i >= size) {
                            break;
                        }
                        if (((FileEntry) entries.get(i)).equals(fileEntry)) {
                            TarInputStream tarInputStream = this.reader;
                            tarInputStream.getClass();
                            try {
                                tarInputStream.skipEntryData();
                            } catch (IOException iOException) {
                            }
                            // the stream is already past the entry, so reopen it and seek forward
                            if (tarInputStream.position > ((Long) positions.get(i)).longValue()) {
                                // Reopens the file raw instead of through FileEntries, so the path
                                // must be usable directly with FileInputStream. The old reader is
                                // closed first.
                                tarInputStream.closeStream();
                                // Example: with headers at 0, 1536 and 3072 and the reader at
                                // 3072, asking for the entry at 1536 reopens the file and skips
                                // 1536 bytes, while asking for the one at 3072 just keeps reading
                                // forward.
                                this.reader = new TarInputStream(this.compressed ? new GZIPInputStream(new FileInputStream(path)) : new FileInputStream(path));
                                this.reader.skip(((Long) positions.get(i)).longValue());
                            }
                            break;
                        } else {
                            i++;
                        }
                    }
                } else {
                    Log.e("3c.files", "Cannot check TAR entry position for " + fileEntry.getName() + " because " + positions.size() + " != " + size);
                }
                // The returned reader sits at the matching entry's data. The cast requires an
                // ArchiveEntry whose checker payload is an ArchiveHeader.
                while (true) {
                    AvailabilityChecker tarEntry = this.reader.getNextEntry();
                    if (tarEntry != null) {
                        ArchiveHeader archiveHeader = (ArchiveHeader) tarEntry.payload;
                        AvailabilityChecker availabilityChecker = ((ArchiveEntry) fileEntry).checker;
                        if (archiveHeader.name.toString().equals(((ArchiveHeader) availabilityChecker.payload).name.toString()) && archiveHeader.size == fileEntry.getSize()) {
                            return this.reader;
                        }
                    } else {
                        break;
                    }
                }
            } catch (IOException e) {
                Log.e("3c.files", "Failed to get input stream for tar entry " + fileEntry.getName(), e);
            }
        }
        Log.w("3c.files", "Could not find entry " + fileEntry.getName() + " in " + path);
        // Null when the stream ends without a match or an IOException occurs.
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality follows compareTo, so two archives with the same path are equal.
        return (obj instanceof TarArchive) && ((TarArchive) obj).compareTo(this) == 0;
    }

    @Override // java.lang.Object
    public final void finalize() throws Throwable {
        // Closes the shared reader when the archive is collected, ignoring close errors.
        TarInputStream tarInputStream = this.reader;
        if (tarInputStream != null) {
            try {
                tarInputStream.closeStream();
            } catch (IOException iOException) {
            }
            this.reader = null;
        }
        super.finalize();
    }

    @Override // app.core.ArchiveSource
    public final String getPath() {
        return this.path;
    }

    @Override // app.core.ArchiveSource
    public final boolean isValid() {
        return this.reader != null;
    }
}
