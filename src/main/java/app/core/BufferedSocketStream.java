/*
 * Carries one logical stream, numbered connectionId, over a shared AdbLink. Incoming chunks are
 * queued by enqueue and copied out by read through readBuffer. write splits data into packets of
 * at most maxPayload bytes and sends each one only after taking a grant from streamWriteLock.
 * close and markClosed end the stream and wake threads waiting on either monitor: this for
 * writers, chunkQueue for readers.
 */
package app.core;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BufferedSocketStream implements Closeable {
    public final AdbLink connection;
    public final int connectionId;
    public final ByteBuffer readBuffer;
    public volatile int state;
    /**
     * True lets one packet go; awaitWriteGrant resets it, and it is set again outside this class.
     */
    public final AtomicBoolean streamWriteLock;
    public final ConcurrentLinkedQueue chunkQueue = new ConcurrentLinkedQueue();
    public volatile boolean closed = false;
    /**
     * Set instead of closed when closing with chunks still queued, so read drains them first.
     */
    public volatile boolean eof = false;

    public BufferedSocketStream(AdbLink link, int id) throws IOException, InterruptedException {
        this.connection = link;
        this.connectionId = id;
        if (!link.connected) {
            throw new IllegalStateException("connect() must be called first");
        }
        link.awaitReady(TimeUnit.MILLISECONDS);
        // Flipped while empty so the first read goes to the queue; a queued chunk longer than
        // maxPayload makes put throw.
        this.readBuffer = (ByteBuffer) ByteBuffer.allocate(link.maxPayload).flip();
        this.streamWriteLock = new AtomicBoolean(false);
        this.closed = false;
    }

    public final void enqueue(byte[] chunk) {
        synchronized (this.chunkQueue) {
            this.chunkQueue.add(chunk);
            this.chunkQueue.notifyAll();
        }
    }

    /**
     * With drainFirst and chunks pending, only eof is set, so readers finish the queue; otherwise
     * closed is set and reads throw from now on.
     */
    public final void markClosed(boolean drainFirst) {
        if (drainFirst && !this.chunkQueue.isEmpty()) {
            this.eof = true;
        } else {
            this.closed = true;
        }
        synchronized (this) {
            notifyAll();
        }
        synchronized (this.chunkQueue) {
            this.chunkQueue.notifyAll();
        }
    }

    /**
     * Returns how many bytes it copied: with 5 bytes left and length 8, it fills five slots from
     * offset, returns 5 and leaves the other three slots untouched.
     */
    public final int drain(int offset, int length, byte[] target) {
        int copied = 0;
        for (int position = offset; position < offset + length; position++) {
            ByteBuffer byteBuffer = this.readBuffer;
            if (byteBuffer.hasRemaining()) {
                target[position] = byteBuffer.get();
                copied++;
            }
        }
        return copied;
    }

    @Override
    public final void close() throws IOException {
        // The check and markClosed run under one lock, so only the first close call goes on to
        // send the close message.
        synchronized (this) {
            if (this.closed) {
                return;
            }
            markClosed(false);
        }
        // "CLSE" command
        this.connection.send(AdbPackets.buildMessage(1163086915, this.connectionId, null, this.state));
    }

    /**
     * Waits until the lock flag has been set to true elsewhere and takes it by setting it back to
     * false, so packets are paced one per grant; close wakes waiters.
     */
    private synchronized void awaitWriteGrant() throws IOException, InterruptedException {
        while (!this.closed && !this.streamWriteLock.compareAndSet(true, false)) {
            wait();
        }
        if (this.closed) {
            throw new IOException("Stream closed");
        }
    }

    /**
     * Example with maxPayload 4096 and length 10000: packets of 4096, 4096 and 1808 bytes are
     * sent, each after its own grant. A zero length still waits for one grant and sends nothing.
     */
    public final void write(byte[] data, int offset, int length) throws IOException, InterruptedException {
        awaitWriteGrant();
        AdbLink link = this.connection;
        if (!link.connected) {
            throw new IllegalStateException("connect() must be called first");
        }
        link.awaitReady(TimeUnit.MILLISECONDS);
        int maxPayload = link.maxPayload;
        // "WRTE" command, split into payload-sized chunks, each sent on its own grant
        while (length != 0) {
            if (length <= maxPayload) {
                this.connection.send(AdbPackets.buildDataMessage(1163154007, this.connectionId, this.state, data, offset, length));
                length = 0;
            } else {
                this.connection.send(AdbPackets.buildDataMessage(1163154007, this.connectionId, this.state, data, offset, maxPayload));
                offset += maxPayload;
                length -= maxPayload;
                awaitWriteGrant();
            }
        }
    }

    /**
     * Bytes left over from the previous chunk are served first. Otherwise it blocks until a chunk
     * arrives or the stream is closed or at eof. Returns -1 at the end, and also for an empty
     * chunk.
     */
    public final int read(byte[] data, int offset, int length) throws IOException, InterruptedException {
        if (this.readBuffer.hasRemaining()) {
            return drain(offset, length, data);
        }
        synchronized (this.chunkQueue) {
            byte[] chunk;
            while (true) {
                chunk = (byte[]) this.chunkQueue.poll();
                if (chunk != null || this.closed || this.eof) {
                    break;
                }
                this.chunkQueue.wait();
            }
            if (chunk != null) {
                this.readBuffer.clear();
                this.readBuffer.put(chunk);
                this.readBuffer.flip();
                if (this.readBuffer.hasRemaining()) {
                    return drain(offset, length, data);
                }
            }
            if (this.closed) {
                throw new IOException("Stream closed.");
            }
            // After eof with an empty queue the stream becomes closed, so the next read throws
            // instead of returning -1 again.
            if (this.eof && this.chunkQueue.isEmpty()) {
                this.closed = true;
            }
            return -1;
        }
    }
}
