package app.core;

import android.os.CancellationSignal;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sends a file into a pipe (file provider reads) on its own thread; stops when cancelled or when
 * progress answers false for the bytes sent so far.
 */
public final class PipeWriter extends Thread {
    public final ArchiveFile file;
    public final OutputStream output;
    public final CancellationSignal signal;
    public final Transformer progress;

    public PipeWriter(ArchiveFile file, OutputStream output, CancellationSignal signal, Transformer progress) {
        super("3c-pipe-" + file.getName());
        this.file = file;
        this.output = output;
        this.signal = signal;
        this.progress = progress;
    }

    @Override
    public void run() {
        InputStream input = file.openInputStream();
        try {
            // With no input nothing is sent; the finally still closes output so the reading side
            // is not left waiting.
            if (input == null) {
                Log.e("3c.files", "PipeWriter cannot open " + file.getPath());
                return;
            }
            byte[] buffer = new byte[65536];
            long sent = 0;
            int count;
            while ((count = input.read(buffer)) != -1) {
                // Checked after each read, so one buffer of up to 64 KiB may be read and not
                // written.
                if (signal != null && signal.isCanceled())
                    break;
                output.write(buffer, 0, count);
                sent += count;
                // progress gets the running total, e.g. 131072 after two full reads; only
                // Boolean.FALSE stops, null goes on.
                if (progress != null && Boolean.FALSE.equals(progress.apply(sent)))
                    break;
            }
            // Reached after a stop too, so bytes already written are flushed before closing.
            output.flush();
        } catch (Exception e) {
            Log.w("3c.files", "PipeWriter stopped sending " + file.getPath(), e);
        } finally {
            SystemHelper.closeQuietly(input);
            SystemHelper.closeQuietly(output);
        }
    }
}
