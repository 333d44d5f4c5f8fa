package app.core;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

/**
 * TAR archive opened once and scanned lazily; entries and positions are parallel lists, so index i
 * in one matches index i in the other.
 */
public final class TarArchive implements ArchiveSource, Comparable {
    public final ArrayList entries = new ArrayList();
    public final String path;
    public boolean compressed = false;
    public TarInputStream reader;
    public final ArrayList positions = new ArrayList();

    public TarArchive(String str) {
        TarInputStream tarInputStream;
        this.path = str;
        // The suffix test has no effect; gzip is always tried first, and the plain reader is used
        // only if that throws.
        str.endsWith(".gz");
        this.compressed = true;
        InputStream gzipSource = null;
        try {
            gzipSource = FileEntries.getFile(str).getInputStream();
            this.reader = new TarInputStream(new GZIPInputStream(gzipSource));
        } catch (Exception exception) {
            try {
                // The stream opened for the gzip attempt is closed before the file is reopened.
                if (gzipSource != null) {
                    gzipSource.close();
                }
                // Fallback for uncompressed archives; the flag must match the stream actually in
                // use because openStream reopens the file using it.
                this.compressed = false;
                this.reader = new TarInputStream(FileEntries.getFile(this.path).getInputStream());
            } catch (Exception exception2) {
                // If both attempts fail, the archive is left without a usable reader and isValid
                // reports false.
                Log.e("3c.files", "Failed to read TAR file from ".concat(str), exception2);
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
    public final FileEntry openEntry(String str) {
        // Linear scan by exact name; returns the first match, or null when nothing matches.
        ArrayList arrayList = this.entries;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            if (((FileEntry) arrayList.get(i)).getName().equals(str)) {
                return (FileEntry) arrayList.get(i);
            }
        }
        return null;
    }

    @Override // app.core.ArchiveSource
    public final ArrayList listEntries() {
        return this.entries;
    }

    /**
     * Builds the entry list only once; a non-empty list or a missing reader makes this a no-op.
     */
    @Override // app.core.ArchiveSource
    public final void reload() {
        if (this.reader != null) {
            ArrayList arrayList = this.entries;
            if (arrayList.size() != 0) {
                return;
            }
            // The first list holds directories implied only by file paths, and the second holds
            // every directory seen so far.
            ArrayList arrayList2 = new ArrayList();
            ArrayList arrayList3 = new ArrayList();
            try {
                String str = null;
                ArchiveEntry archiveEntry = null;
                long j = 0;
                while (true) {
                    // The "." and "./" root entries are skipped without being recorded or
                    // advancing the position.
                    AvailabilityChecker c = this.reader.getNextEntry();
                    ArrayList arrayList4 = this.positions;
                    if (c != null) {
                        if (!c.describe().equals(".") && !c.describe().equals("./")) {
                            // A repeated name right after the same entry replaces the earlier one,
                            // and its position is removed with it to keep the lists aligned.
                            if (str != null && str.equals(c.describe())) {
                                arrayList.remove(archiveEntry);
                                arrayList4.remove(arrayList4.size() - 1);
                            }
                            ArchiveHeader archiveHeader = (ArchiveHeader) c.payload;
                            // type flag '5' (53) marks a directory entry
                            boolean z = archiveHeader != null && (archiveHeader.typeFlag == 53 || archiveHeader.name.toString().endsWith("/"));
                            if (z) {
                                String describe = c.describe();
                                // Directory names are normalised to end in "/" so they compare
                                // equal to the implied parent prefixes built below.
                                if (!describe.endsWith("/")) {
                                    describe = describe + "/";
                                }
                                if (!arrayList3.contains(describe)) {
                                    Log.d("3c.files", "Found existing directory " + describe);
                                    arrayList3.add(describe);
                                } else {
                                    // An explicit entry for an already-implied directory removes
                                    // it from the implied list, so it is not added a second time.
                                    Log.d("3c.files", "Removing missing directory " + describe);
                                    arrayList2.remove(describe);
                                }
                            }
                            String describe2 = c.describe();
                            // Walks each "/" from right to left. For example, "a/b/c.txt" yields
                            // "a/b/" and then "a/".
                            int lastIndexOf = describe2.lastIndexOf(47);
                            while (lastIndexOf != -1) {
                                String substring = describe2.substring(0, lastIndexOf + 1);
                                if (!arrayList2.contains(substring) && !arrayList3.contains(substring)) {
                                    Log.d("3c.files", "Found missing directory " + substring);
                                    arrayList3.add(substring);
                                    arrayList2.add(substring);
                                }
                                lastIndexOf = describe2.lastIndexOf(47, lastIndexOf - 1);
                            }
                            ArchiveEntry archiveEntry2 = new ArchiveEntry();
                            archiveEntry2.checker = c;
                            archiveEntry2.name = c.describe();
                            arrayList.add(archiveEntry2);
                            str = c.describe();
                            // Records the stream offset where this entry's header begins.
                            arrayList4.add(Long.valueOf(j));
                            TarInputStream tarInputStream = this.reader;
                            tarInputStream.getClass();
                            try {
                                // A failed skip is ignored, and the offset is still taken from
                                // wherever the stream stopped.
                                tarInputStream.skipEntryData();
                            } catch (IOException iOException) {
                            }
                            j = tarInputStream.position;
                            archiveEntry = archiveEntry2;
                        }
                    } else {
                        // Implied directories get no header of their own, so each is given the end
                        // offset.
                        int size = arrayList2.size();
                        for (int i = 0; i < size; i++) {
                            String str2 = (String) arrayList2.get(i);
                            arrayList.add(new ArchiveEntry(str2));
                            arrayList4.add(Long.valueOf(j));
                        }
                        return;
                    }
                }
            } catch (IOException e) {
                // On a parse error, the entries read so far are kept, and the early-return check
                // stops any later rescan.
                Log.e("3c.files", "Failed to parse tar file", e);
            }
        }
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        // A null argument sorts before this archive; ordering and equality use only the path.
        TarArchive tarArchive = (TarArchive) obj;
        return tarArchive == null ? 1 : this.path.compareTo(tarArchive.path);
    }

    @Override // app.core.ArchiveSource
    public final InputStream openStream(FileEntry fileEntry) {
        ArrayList arrayList = this.entries;
        ArrayList arrayList2 = this.positions;
        String str = this.path;
        if (fileEntry == null) {
            Log.w("3c.files", "No input stream for NULL tar entry " + str);
            // A null entry returns the shared reader at its current position.
            return this.reader;
        } else {
            try {
                int size = arrayList.size();
                // Seeking needs the two lists to be the same size; otherwise the code just scans
                // forward from wherever the stream is.
                if (arrayList2.size() == size) {
                    int i = 0;
                    while (true) {
                        if (i >= size) {
                            break;
                        }
                        if (((FileEntry) arrayList.get(i)).equals(fileEntry)) {
                            TarInputStream tarInputStream = this.reader;
                            tarInputStream.getClass();
                            try {
                                tarInputStream.skipEntryData();
                            } catch (IOException iOException) {
                            }
                            // the stream is already past the entry, so reopen it and seek forward
                            if (tarInputStream.position > ((Long) arrayList2.get(i)).longValue()) {
                                // Reopens the file raw instead of through FileEntries, so the path
                                // must be usable directly with FileInputStream. The old reader is
                                // closed first.
                                tarInputStream.closeStream();
                                this.reader = new TarInputStream(this.compressed ? new GZIPInputStream(new FileInputStream(str)) : new FileInputStream(str));
                                this.reader.skip(((Long) arrayList2.get(i)).longValue());
                            }
                            break;
                        } else {
                            i++;
                        }
                    }
                } else {
                    Log.e("3c.files", "Cannot check TAR entry position for " + fileEntry.getName() + " because " + arrayList2.size() + " != " + size);
                }
                // Advances until a header matches both the entry's name and its size; the returned
                // reader is shared, so reading it moves this archive's position.
                while (true) {
                    AvailabilityChecker c = this.reader.getNextEntry();
                    if (c != null) {
                        ArchiveHeader archiveHeader = (ArchiveHeader) c.payload;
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
        Log.w("3c.files", "Could not find entry " + fileEntry.getName() + " in " + str);
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof TarArchive) && ((TarArchive) obj).compareTo(this) == 0;
    }

    @Override // java.lang.Object
    public final void finalize() throws Throwable {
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
