package app.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import lib3c.lib3c_root;

/**
 * Runs commands through main and spare shared shell sessions, one pair each for su and sh.
 */
public final class RootShell {

    public static int attemptCount = 0;
    public static final HashMap<String, ShellResult> sharedShells = new HashMap<>();

    public final boolean useSu;
    public final ArrayList<String> output = new ArrayList<>();
    public String command;
    public ShellResult session;
    public boolean inUse;

    public RootShell(String command, boolean useSu) {
        this.command = command;
        this.useSu = useSu;

        // check if shell already exists
        String id = "main_" + (useSu ? "su" : "sh");
        synchronized (sharedShells) {
            // The shared map is locked while the session is picked, so two callers don't both open
            // the main shell.
            session = sharedShells.get(id);

            // if not, try to create it
            if (session == null || !session.isOpen()) {
                openSession("main", useSu, true);
            } else if (session.busy) {
                // check if spare is available
                session = sharedShells.get("spare_" + (useSu ? "su" : "sh"));
                if (session == null || !session.isOpen()) {
                    openSession("spare", useSu, true);
                }
            }
        }
    }

    public RootShell(String command) {
        // Uses su only when root is already reported as ready.
        this(command, lib3c_root.rootReady);
    }

    public final ArrayList<String> getOutput() {
        synchronized (output) {
            // Returns the live list, not a copy; the lock does not protect callers who read it
            // later.
            return output;
        }
    }

    public final synchronized void openSession(String name, boolean useSu, boolean catMode) {
        session = new ShellResult();

        // if we use try root binary, or if we still have to get root, don't launch shell yet
        if (catMode && useSu && !inUse && lib3c_root.isLibraryOk()) {
            session.name = name;
            lib3c_root.rootReady = lib3c_root.requestRoot();
            return;
        }

        if (useSu) {
            // check if root was requested with su, act as a sanity check against loops
            if (attemptCount++ < 5) {
                String error = lib3c_root.lastError;
                Log.w("3c.lib", "Loading SU shell - " + this);
                lib3c_root.rootReady = session.open(name, true);
                if (session.isOpen()) {
                    // reset attempt count
                    attemptCount = 0;
                }
            } else {
                Log.w("3c.lib", "Max attempt to load SU shell reached - ");
            }
        } else {
            session.open(name, false);
        }

        // Stored under name_su or name_sh, matching the keys the constructor looks up.
        name = name + "_" + (useSu ? "su" : "sh");
        // The shared map is changed under its own lock, as in the constructor.
        synchronized (sharedShells) {
            sharedShells.put(name, session);
        }
        String error = lib3c_root.lastError;
    }

    public final RootShell run(int timeout) {

        // try running the command as a script first
        if (!inUse && useSu) {
            // The script route is tried first; a null result falls back to the shell.
            ArrayList<String> result = lib3c_root.runScript(command);

            if (result != null) {
                output.addAll(result);
                command = null;
                return this;
            }
        }

        synchronized (session) {
            ArrayList<String> output = new ArrayList<>();

            try {
                // append carriage return if not already present
                if (command.length() > 0 &&
                        command.charAt(command.length() - 1) != '\n') {
                    command = command + "\n";
                }

                // recreate shell if closed
                if (!session.isOpen()) {
                    // Reopens a closed session under the same name, this time without the library
                    // route.
                    openSession(session.name, useSu, false);
                }

                // run if the shell is open
                if (session.isOpen()) {
                    session.run(timeout, command, output);
                }

                // immediately clear command locally
                command = null;

                // update shared stream
                if (output.size() != 0) {
                    // Output from the shell is collected locally, then added under the output
                    // lock.
                    synchronized (this.output) {
                        this.output.addAll(output);
                    }
                }
            } catch (Exception e) {
                if (command != null &&command.contains("3c.jar") && output.size() != 0) {
                    // keep the partial output
                    this.output.addAll(output);
                } else {
                    Log.e("3c.lib", "Failed to run command (" + useSu + ")", e);
                }

                // close the session
                session.close();

                // provide partial failure, no exception
                this.output.add("Failed to run command");
            }

            // immediately clear command locally
            command = null;

            return this;
        }
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }
}
