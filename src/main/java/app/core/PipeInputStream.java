/*
 * InputStream view over a BufferedSocketStream that is set through the public source field before
 * reading. Every read overload ends in the three-argument read, which reports end of stream once
 * the source is flagged closed and turns thread interruption into an IOException carrying the
 * cause. close does nothing, so the source stays open.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;

public final class PipeInputStream extends InputStream {

    public BufferedSocketStream source;

    @Override
    public final void close() {
    }

    @Override
    public final int read() throws IOException {
        byte[] array = new byte[1];
        if (read(array, 0, 1) == -1) {
            return -1;
        }

        // Masking with 0xFF turns a signed byte such as -1 into 255, so real data is never
        // mistaken for the end-of-stream value -1.
        return array[0] & 0xFF;
    }

    @Override
    public final int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        if (source.closed) {
            return -1;
        }
        try {
            return source.read(b, off, len);
        } catch (InterruptedException exception) {
            throw (IOException) new IOException().initCause(exception);
        }
    }
}
