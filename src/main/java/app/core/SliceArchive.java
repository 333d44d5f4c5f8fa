/*
 * Joins an ordered list of slice files into one continuous byte range. The constructor maps each
 * slice's starting offset to its file. totalLength adds the last slice's length to its start.
 * openSliceAt opens one slice positioned at an absolute offset.
 */
package app.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public final class SliceArchive extends ClosableResource {
        /**
         * Slices of 100 and 50 bytes give keys 0 and 100, so totalLength is 150.
         */
        public final TreeMap<Long, File> sliceStarts = new TreeMap<>();

        public SliceArchive(File oobSession, File dobSession) throws IOException {
            ArrayList<File> slices = SliceFiles.listSlices(oobSession, dobSession);

            // An empty list is rejected, which also keeps lastEntry in totalLength from being
            // null.
            if (slices.isEmpty()) {
                throw new SessionNotFoundException(String.format("Virtualized slice archive empty for %s, %s",
                        oobSession, dobSession));
            }

            long lastStart = 0L;

            for (File slice : slices) {
                sliceStarts.put(lastStart, slice);
                lastStart += slice.length();
            }
        }

        public final long totalLength() {
            Map.Entry<Long,File> lastEntry = sliceStarts.lastEntry();
            return lastEntry.getKey() + lastEntry.getValue().length();
        }

        /**
         * startKey must be an existing key no greater than position. For position 120 and key 100,
         * the stream skips 20 bytes, and a short skip throws.
         */
        public final FileInputStream openSliceAt(long position, Long startKey) throws IOException {
            File file = sliceStarts.get(startKey);
            FileInputStream inputStream = new FileInputStream(file);

            if (inputStream.skip(position - startKey) != position - startKey) {
                throw new SessionNotFoundException("Virtualized slice archive corrupt," +
                        " could not skip in file with key " + startKey);
            }

            return inputStream;
        }

        /**
         * Does nothing. Streams returned by openSliceAt are closed by the caller.
         */
        @Override
        public final void close() {}
    }
