package app.core;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * One shell process (su or sh) kept open; commands are written to its input and their output
 * is read up to an end marker that carries the exit code.
 */
public final class ShellResult {

    // marks the end of a command's output, followed by its exit code
    private static final String END_MARK = "--3c-end-of-command--";
    // queued by the reader thread when the shell output ends
    private static final String EOF = new String("--eof--");

    /**
     * Set before close() so the reader thread name and the failure log use the new values.
     */
    public String name;
    public boolean busy;
    // exit code of the last command; stays 0 until a command has run here
    public int exitCode = 0;
    public boolean su;

    private Process process;
    private OutputStream input;
    private final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();

    /**
     * Starts the shell; with su the shell must answer uid 0 or it is closed again.
     */
    public boolean open(String name, boolean su) {
        this.name = name;
        this.su = su;
        // Closes any shell this object already holds, so reopening never leaves the old process
        // running.
        close();
        try {
            ProcessBuilder builder = new ProcessBuilder(su ? "su" : "sh");
            builder.redirectErrorStream(true);
            process = builder.start();
            input = process.getOutputStream();
            // Drops lines left from an earlier shell, including its EOF, so they are not read as
            // output of this one.
            lines.clear();
            final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            Thread readerThread = new Thread(() -> {
                try {
                    String line;
                    while ((line = reader.readLine()) != null)
                        lines.add(line);
                } catch (IOException ignored) {
                }
                // Queued on normal end and on read errors alike, so a run() waiting with take()
                // always wakes up.
                lines.add(EOF);
            }, "3c-shell-" + name);
            // Daemon, so a shell left open does not keep the process alive.
            readerThread.setDaemon(true);
            readerThread.start();

            if (su) {
                ArrayList<String> out = new ArrayList<>();
                // Only the last line is compared, since su may print other lines before the id
                // output; the trimmed value must be exactly "0".
                run(15000, "id -u\n", out);
                if (exitCode != 0 || out.isEmpty() || !"0".equals(out.get(out.size() - 1).trim())) {
                    Log.w("3c.lib", "su shell refused: " + out);
                    close();
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            Log.w("3c.lib", "Failed to open " + (su ? "su" : "sh") + " shell", e);
            close();
            return false;
        }
    }

    public boolean isOpen() {
        return process != null && process.isAlive();
    }

    /**
     * Runs a command and adds its output lines to out; a timeout of 0 or less waits for ever.
     * Throws when the shell is closed or the command times out (the shell is then closed).
     */
    public synchronized void run(int timeoutMs, String cmd, ArrayList<String> out) throws IOException {
        if (!isOpen())
            throw new IOException("shell " + name + " is not open");
        busy = true;
        try {
            if (!cmd.endsWith("\n"))
                cmd = cmd + "\n";
            // the marker is printed on its own line even when the output does not end a line
            String script = cmd + "printf '\\n" + END_MARK + " %d\\n' $?\n";
            input.write(script.getBytes(StandardCharsets.UTF_8));
            input.flush();

            // Without a timeout the deadline is Long.MAX_VALUE and take() below blocks instead.
            long deadline = timeoutMs > 0 ? System.currentTimeMillis() + timeoutMs : Long.MAX_VALUE;
            ArrayList<String> got = new ArrayList<>();
            while (true) {
                long wait = deadline - System.currentTimeMillis();
                // A deadline already passed gives null without polling, which counts as a timeout.
                String line = timeoutMs > 0 ? (wait > 0 ? lines.poll(wait, TimeUnit.MILLISECONDS) : null) : lines.take();
                if (line == null) {
                    // The shell is closed because the command may still print; those lines would
                    // otherwise end up in the next command's output.
                    close();
                    throw new IOException("command timed out after " + timeoutMs + " ms");
                }
                // Identity comparison: a shell line reading "--eof--" is a different String object
                // and stays plain output.
                if (line == EOF) {
                    close();
                    out.addAll(got);
                    throw new IOException("shell " + name + " ended");
                }
                // Any line starting with the marker ends the command, whatever follows it.
                if (line.startsWith(END_MARK)) {
                    try {
                        // Example: " 127" after the marker gives 127; text that is not a number
                        // gives -1.
                        exitCode = Integer.parseInt(line.substring(END_MARK.length()).trim());
                    } catch (NumberFormatException e) {
                        exitCode = -1;
                    }
                    // drop the empty line written before the marker
                    if (!got.isEmpty() && got.get(got.size() - 1).isEmpty())
                        got.remove(got.size() - 1);
                    out.addAll(got);
                    return;
                }
                got.add(line);
            }
        } catch (InterruptedException e) {
            close();
            throw new IOException("interrupted", e);
        } finally {
            // Cleared on every exit, including the exceptions thrown above.
            busy = false;
        }
    }

    public void close() {
        if (process != null) {
            try {
                // Closing stdin ends the shell's input before the process is destroyed; the reader
                // thread then reaches end of stream and queues EOF.
                input.close();
            } catch (IOException ignored) {
            }
            process.destroy();
            process = null;
            input = null;
        }
    }
}
