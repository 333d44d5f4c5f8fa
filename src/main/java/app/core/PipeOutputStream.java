/*
 * OutputStream that writes into a BufferedSocketStream and flushes that buffer's connection. Every
 * write overload funnels into the three-argument write. flush picks the connection's primary or
 * secondary stream under its monitor. close only flushes.
 */
package app.core;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

public final class PipeOutputStream extends OutputStream {
    public final BufferedSocketStream buffer;

    public PipeOutputStream(BufferedSocketStream buffer) {
        this.buffer = buffer;
    }

    @Override
    public final void close() throws IOException {
        flush();
    }

    @Override
    public final void flush() throws IOException {
        BufferedSocketStream buf = buffer;
        // A closed buffer makes flush, and therefore close, fail with IOException.
        if (buf.closed) {
            throw new IOException("Stream closed");
        }
        StreamConnection conn = buf.connection;
        // Holding the monitor keeps the choice of target and the flush together against other code
        // that locks the same monitor.
        synchronized (conn.monitor) {
            OutputStream target;
            if (conn.useSecondary) {
                target = conn.secondary;
                // When useSecondary is true, secondary must be set, or this throws
                // NullPointerException.
                Objects.requireNonNull(target);
            } else {
                target = conn.primary;
            }
            target.flush();
        }
    }

    @Override
    public final void write(int b) throws IOException {
        // Only the low 8 bits are written; for example, 0x1FF writes 0xFF.
        write(new byte[]{(byte) (b & 0xff)}, 0, 1);
    }

    @Override
    public final void write(byte[] data) throws IOException {
        write(data, 0, data.length);
    }

    @Override
    public final void write(byte[] data, int off, int len) throws IOException {
        try {
            buffer.write(data, off, len);
        } catch (InterruptedException e) {
            // An interrupted buffer write surfaces as an IOException whose cause is the interrupt.
            throw (IOException) new IOException().initCause(e);
        }
    }
}
