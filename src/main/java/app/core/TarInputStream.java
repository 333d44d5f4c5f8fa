package app.core;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a TAR stream entry by entry; while positioned on an entry, read() gives its data.
 * position counts the bytes taken from the underlying stream.
 */
public final class TarInputStream extends FilterInputStream {
    public long position = 0;
    // data bytes of the current entry not read yet, and its padding to 512
    private long remaining = 0;
    private long padding = 0;

    public TarInputStream(InputStream in) {
        super(in);
    }

    private void readFully(byte[] buffer) throws IOException {
        int done = 0;
        while (done < buffer.length) {
            int count = in.read(buffer, done, buffer.length - done);
            if (count == -1)
                throw new IOException("Truncated TAR header");
            done += count;
        }
        // position advances only after the whole block has been read.
        position += buffer.length;
    }

    private void skipRaw(long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            // skip() may return 0 before the end; reading one byte tells whether the stream really
            // ended.
            if (skipped <= 0) {
                if (in.read() == -1)
                    throw new IOException("Truncated TAR entry");
                skipped = 1;
            }
            count -= skipped;
            position += skipped;
        }
    }

    /**
     * Next entry (its header in payload), null at the end of the archive.
     */
    public AvailabilityChecker getNextEntry() throws IOException {
        // Skips what is left of the previous entry so reading starts on a 512-byte header
        // boundary.
        skipEntryData();
        byte[] block = new byte[512];
        ArchiveHeader header = new ArchiveHeader();
        while (true) {
            try {
                readFully(block);
            } catch (IOException e) {
                // A short or missing header block counts as the end of the archive.
                return null;
            }
            if (!header.parse(block))
                return null;
            // GNU long name: the next data holds the name of the following entry
            if (header.typeFlag == 'L') {
                // The name is cut at its first NUL below.
                byte[] longName = new byte[(int) header.size];
                readFully(longName);
                // Pads to 512: a 100-byte name skips 412, a 512-byte one skips 0.
                skipRaw((512 - header.size % 512) % 512);
                byte[] next = new byte[512];
                // The header that follows is the entry the long name belongs to.
                readFully(next);
                if (!header.parse(next))
                    return null;
                int end = 0;
                while (end < longName.length && longName[end] != 0)
                    end++;
                header.name.setLength(0);
                header.name.append(new String(longName, 0, end, java.nio.charset.StandardCharsets.UTF_8));
            }
            break;
        }
        // Hard links ('1'), symlinks ('2') and directories ('5') carry no data, whatever their
        // size field says.
        boolean hasData = header.typeFlag != '5' && header.typeFlag != '2' && header.typeFlag != '1';
        remaining = hasData ? header.size : 0;
        // Example: size 1000 leaves padding 24 (1024 - 1000).
        padding = hasData ? (512 - header.size % 512) % 512 : 0;
        return new AvailabilityChecker(header);
    }

    // skips what is left of the current entry
    public void skipEntryData() throws IOException {
        skipRaw(remaining + padding);
        remaining = 0;
        padding = 0;
    }

    @Override
    public int read() throws IOException {
        if (remaining <= 0)
            return -1;
        int b = in.read();
        if (b != -1) {
            remaining--;
            position++;
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (remaining <= 0)
            return -1;
        // Capped at remaining so a read never reaches the padding or the next header.
        int count = in.read(buffer, offset, (int) Math.min(length, remaining));
        if (count > 0) {
            remaining -= count;
            position += count;
        }
        return count;
    }

    // skips raw bytes of the archive (used to seek to an entry header)
    @Override
    public long skip(long count) throws IOException {
        // Clears the current entry; the caller must land exactly on a header.
        skipRaw(count);
        remaining = 0;
        padding = 0;
        return count;
    }

    @Override
    public void close() {
        // entries are read one after the other, the archive stays open
    }

    public void closeStream() throws IOException {
        in.close();
    }
}
