package lib3c;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import app.core.RootShell;
import app.core.ShellResult;

/*
 * Root layer: file operations and commands run as root through su (or through sh when root is
 * not granted), on the real paths given.
 */
public final class lib3c_root {

	// root state, set once su has answered
	public static boolean rootReady = false;
	/**
	 * requestRoot sets these three together with rootReady, all to the same value.
	 */
	public static boolean rooted = false;
	public static boolean isRooted = false;
	public static boolean hasRoot = false;
	// root file access through the root shell is allowed even before rootReady is set
	public static boolean useRootShell = false;

	/**
	 * Both are set together, to the text of the last failure.
	 */
	public static String lastError = null;
	public static String ErrorMessage = null;

	public static Context appContext = null;

	// timeout of file commands, scripts wait for ever
	private static final int TIMEOUT = 120000;

	// the library's own su session, opened by requestRoot
	private static ShellResult rootSession = null;

	public static Context getAppContext() {
		return appContext;
	}

	public static void setAppContext(Context context) {
		// An activity's application context is kept instead of the activity; a context without one
		// is kept as given.
		if (context != null && context.getApplicationContext() != null)
			appContext = context.getApplicationContext();
		else
			appContext = context;
	}

	public static Context getTargetContext() {
		return appContext;
	}

	/**
	 * Asks su for a root shell; true when the shell runs as uid 0.
	 */
	public static synchronized boolean requestRoot() {
		// An open session is reused, so su is asked again only once it has closed.
		if (rootSession != null && rootSession.isOpen())
			return true;
		ShellResult session = new ShellResult();
		boolean ok = session.open("lib3c_su", true);
		if (ok) {
			rootSession = session;
			lastError = ErrorMessage = null;
		} else {
			rootSession = null;
			lastError = ErrorMessage = "su did not grant root";
			Log.w("3c.lib", lastError);
		}
		// The flags follow every attempt: a refused su clears them again.
		rootReady = rooted = isRooted = hasRoot = ok;
		return ok;
	}

	public static boolean isRootUsable() {
		// Not a cached check: it may open a su session.
		return requestRoot();
	}

	// the library session is usable once root was granted
	public static boolean isLibraryOk() {
		return rootSession != null && rootSession.isOpen();
	}

	/*
	 * Commands
	 */

	// runs a command as root, or with sh when root is not granted; returns the exit code
	private static int exec(String command, ArrayList<String> out, int timeout) {
		if (requestRoot()) {
			try {
				rootSession.run(timeout, command, out);
				// The exit code is read from the session right after this command ran.
				return rootSession.exitCode;
			} catch (IOException e) {
				lastError = ErrorMessage = e.getMessage();
				Log.w("3c.lib", "Failed to run root command " + command, e);
				// A root session that fails to run gives -1, like a shell that never opened.
				return -1;
			}
		}
		RootShell shell = new RootShell(command, false);
		shell.run(timeout);
		out.addAll(shell.getOutput());
		// -1 when the shell did not open, so no exit code is read from it.
		return shell.session != null && shell.session.isOpen() ? shell.session.exitCode : -1;
	}

	private static boolean exec(String command) {
		ArrayList<String> out = new ArrayList<>();
		int code = exec(command, out, TIMEOUT);
		if (code != 0) {
			// The last output line is kept as the error, else the code, e.g. "exit code 1".
			lastError = ErrorMessage = out.isEmpty() ? ("exit code " + code) : out.get(out.size() - 1);
			Log.w("3c.lib", "Command failed (" + code + "): " + command + " " + out);
		}
		return code == 0;
	}

	// runs without su when the caller asks so
	private static boolean exec(boolean useRoot, String command) {
		if (useRoot)
			return exec(command);
		RootShell shell = new RootShell(command, false);
		shell.run(TIMEOUT);
		// Without root a failure is neither logged nor stored in lastError.
		return shell.session != null && shell.session.isOpen() && shell.session.exitCode == 0;
	}

	/**
	 * Runs a script command as root; null when root is not granted, so callers use their own shell.
	 * The library command "read_binary <path>" prints the file as base 64 lines.
	 */
	public static ArrayList<String> runScript(String command) {
		// Null only when root is missing; a command that fails to run gives a list ending in
		// "Failed to run command".
		if (command == null || !requestRoot())
			return null;
		if (command.startsWith("read_binary "))
			command = "base64 " + command.substring("read_binary ".length());
		ArrayList<String> out = new ArrayList<>();
		try {
			rootSession.run(0, command, out);
		} catch (IOException e) {
			lastError = ErrorMessage = e.getMessage();
			out.add("Failed to run command");
		}
		return out;
	}

	/**
	 * Runs a command as root; the result starts with the exit code, then one line per output line.
	 */
	public static String runRootCommand(String command) {
		ArrayList<String> out = new ArrayList<>();
		int code = exec(command, out, TIMEOUT);
		// E.g. code 1 with the output line "a" gives the two lines "1" and "a".
		StringBuilder sb = new StringBuilder().append(code);
		for (String line : out)
			sb.append('\n').append(line);
		return sb.toString();
	}

	// output lines of a root command, null when it failed
	public static ArrayList<String> runRootCommandLines(String command) {
		ArrayList<String> out = new ArrayList<>();
		// Unlike runListAsRoot, this falls back to sh when root is missing.
		if (exec(command, out, TIMEOUT) != 0)
			return null;
		return out;
	}

	public static ArrayList<String> runListAsRoot(String command) {
		ArrayList<String> out = runScript(command);
		// The marker line from runScript means the command never ran.
		if (out != null && !out.isEmpty() && out.get(out.size() - 1).equals("Failed to run command"))
			return null;
		// The session's exit code belongs to the command runScript just ran.
		if (out == null || rootSession == null || rootSession.exitCode != 0)
			return null;
		return out;
	}

	/*
	 * Shell quoting
	 */

	public static String quote(String arg) {
		// Single quotes keep everything literal; an inner quote closes, adds an escaped quote and
		// reopens: a'b becomes 'a'\''b'.
		return "'" + arg.replace("'", "'\\''") + "'";
	}

	// quotes a path but leaves the wildcards ? and * to the shell
	private static String quoteGlob(String path) {
		StringBuilder sb = new StringBuilder();
		StringBuilder part = new StringBuilder();
		for (char c : path.toCharArray()) {
			if (c == '?' || c == '*') {
				// An empty run between wildcards adds nothing, so ** stays unquoted.
				if (part.length() != 0)
					sb.append(quote(part.toString()));
				part.setLength(0);
				sb.append(c);
			} else {
				part.append(c);
			}
		}
		if (part.length() != 0)
			sb.append(quote(part.toString()));
		return sb.toString();
	}

	/*
	 * File operations
	 */

	public static boolean removeFile(String path, boolean recursive) {
		// With -f a missing path is no error, so removing it returns true.
		return exec((recursive ? "rm -rf " : "rm -f ") + quoteGlob(path));
	}

	public static boolean deleteFile(String path, boolean recursive) {
		return removeFile(path, recursive);
	}

	public static boolean copyFile(String src, String dst) {
		return exec("cp " + quote(src) + " " + quote(dst));
	}

	public static boolean copy(String src, String dst) {
		return copyFile(src, dst);
	}

	public static boolean moveFile(String src, String dst) {
		// With -f an existing destination is replaced without a prompt.
		return exec("mv -f " + quote(src) + " " + quote(dst));
	}

	// moves a file away (e.g. to /cache) so it can be copied back
	public static boolean relocateFile(String src, String dst) {
		return moveFile(src, dst);
	}

	public static boolean chmodFile(boolean useRoot, boolean recursive, String mode, String path) {
		// The mode is not quoted, so it must be a plain mode such as 755 or u+x.
		return exec(useRoot, "chmod " + (recursive ? "-R " : "") + mode + " " + quote(path));
	}

	public static boolean chmod(boolean useRoot, boolean recursive, String mode, String path) {
		return chmodFile(useRoot, recursive, mode, path);
	}

	public static boolean chownFile(boolean useRoot, boolean recursive, String uid, String gid, String path) {
		// uid and gid are not quoted and must be plain ids or names.
		return exec(useRoot, "chown " + (recursive ? "-R " : "") + uid + ":" + gid + " " + quote(path));
	}

	// mount point holding a path, from the mount table
	public static String getMountPoint(String path) {
		String target = path;
		try {
			// Canonical so a link is matched by where it leads; on failure the path is used as
			// given.
			target = new File(path).getCanonicalPath();
		} catch (IOException ignored) {
		}
		String best = "/";
		try (BufferedReader reader = new BufferedReader(new FileReader("/proc/mounts"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] parts = line.split(" ");
				if (parts.length < 2)
					continue;
				// The mount table writes a space in a path as \040.
				String mountPoint = parts[1].replace("\\040", " ");
				// The longest match wins: for /system/app/x, /system beats /. The added slash
				// keeps /sys from matching /system.
				if ((target.equals(mountPoint) || target.startsWith(mountPoint.endsWith("/") ? mountPoint : mountPoint + "/"))
						&& mountPoint.length() > best.length())
					best = mountPoint;
			}
		} catch (IOException e) {
			Log.w("3c.lib", "Failed to read mount table", e);
		}
		return best;
	}

	// read-write remounts still held, by mount point
	private static final HashMap<String, Integer> rwHolders = new HashMap<>();

	/**
	 * Remounts the file system holding a path read-write or read-only. Read-write remounts nest:
	 * a read-only remount while an outer read-write one is still held only releases the inner one.
	 */
	public static boolean remountFileSystem(String path, boolean rw) {
		// only on a phone (a system partition with its build.prop), never a computer's own disks
		if (!new File("/system/build.prop").exists()) {
			lastError = ErrorMessage = "no system partition to remount";
			return false;
		}
		String mountPoint = getMountPoint(path);
		// the root file system is remounted only on a system-as-root phone (its /init is there)
		if (mountPoint.equals("/") && !new File("/init").exists()) {
			lastError = ErrorMessage = "no system partition to remount";
			return false;
		}
		// Counted per mount point: after two rw remounts, two ro calls are needed before it is
		// made read-only.
		synchronized (rwHolders) {
			Integer holders = rwHolders.get(mountPoint);
			int count = holders != null ? holders : 0;
			// The first of those ro calls only lowers the count, e.g. from 2 to 1, without
			// remounting.
			if (!rw && count > 1) {
				rwHolders.put(mountPoint, count - 1);
				return true;
			}
			boolean ok = exec("mount -o remount," + (rw ? "rw " : "ro ") + quote(mountPoint));
			// A failed remount leaves the count as it was.
			if (rw && ok)
				rwHolders.put(mountPoint, count + 1);
			else if (!rw && ok)
				rwHolders.remove(mountPoint);
			return ok;
		}
	}

	public static boolean remount(String path, boolean rw) {
		return remountFileSystem(path, rw);
	}

	public static boolean setSecurityContext(String label, String path) {
		return exec("chcon " + quote(label) + " " + quote(path));
	}

	public static boolean setContext(String label, String path) {
		return setSecurityContext(label, path);
	}

	public static boolean chcon(String label, String path) {
		return setSecurityContext(label, path);
	}

	public static boolean restoreFileContext(String path, boolean recursive) {
		return exec("restorecon " + (recursive ? "-R " : "") + quote(path));
	}

	public static boolean makeDirectory(String path) {
		return exec("mkdir -p " + quote(path));
	}

	public static boolean fileExists(String path) {
		// The app's own view is tried first; the shell runs only when it cannot see the path. -L
		// also counts a link whose target is missing.
		if (new File(path).exists())
			return true;
		// a missing file is an answer, not a failure to log
		return exec("[ -e " + quote(path) + " ] || [ -L " + quote(path) + " ]", new ArrayList<String>(), TIMEOUT) == 0;
	}

	/**
	 * Creates the file (or updates its time) without a shell; 0 when done.
	 */
	public static int nativetouch(String path) {
		File file = new File(path);
		try {
			if (!file.exists())
				new FileOutputStream(file, true).close();
			// 1 when the time could not be set, -1 on an I/O failure.
			return file.setLastModified(System.currentTimeMillis()) ? 0 : 1;
		} catch (IOException e) {
			lastError = ErrorMessage = e.getMessage();
			return -1;
		}
	}

	/**
	 * Lines of a text file, read as root when the app cannot read it; null when unreadable.
	 */
	public static ArrayList<String> readLines(String path, boolean root) {
		File file = new File(path);
		// Read directly when possible; root is only a fallback.
		if (file.canRead() && file.isFile()) {
			ArrayList<String> lines = new ArrayList<>();
			try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
				String line;
				while ((line = reader.readLine()) != null)
					lines.add(line);
				return lines;
			} catch (IOException e) {
				Log.w("3c.lib", "Failed to read " + path, e);
			}
		}
		if (!root)
			return null;
		ArrayList<String> out = new ArrayList<>();
		if (exec("cat " + quote(path), out, TIMEOUT) != 0)
			return null;
		return out;
	}

	public static ArrayList<String> catFile(String path, boolean root) {
		return readLines(path, root);
	}

	/**
	 * Writes a text file as root, replacing its content.
	 */
	public static boolean writeFile(String content, String path) {
		// printf '%s' writes the content as is: no trailing newline added, no escapes read.
		return exec("printf '%s' " + quote(content) + " > " + quote(path));
	}

	public static boolean writeText(String content, String path) {
		return writeFile(content, path);
	}

	/**
	 * Permissions (rwxrwxrwx), owner uid, group gid and size of a file; null when missing.
	 */
	public static String[] getFileInfo(String path) {
		ArrayList<String> out = new ArrayList<>();
		if (exec("stat -c '%A %u %g %s' " + quote(path), out, TIMEOUT) != 0 || out.isEmpty())
			return null;
		// Split on runs of spaces, e.g. "-rw-r--r-- 0 0 1234".
		String[] parts = out.get(out.size() - 1).trim().split(" +");
		if (parts.length < 4 || parts[0].length() < 10)
			return null;
		// The type letter is dropped: -rw-r--r-- becomes rw-r--r--, hence the 10-character check.
		parts[0] = parts[0].substring(1);
		return parts;
	}

	// the ls -l line of a file, null when missing
	public static String findLsEntry(String path) {
		ArrayList<String> out = new ArrayList<>();
		// -d lists a folder itself rather than its content.
		if (exec("ls -ldQ --time-style=+%s " + quote(path), out, TIMEOUT) != 0 || out.isEmpty())
			return null;
		return out.get(0);
	}

	/**
	 * ls -l lines of a folder, times in seconds, names quoted; error lines (No such file...,
	 * Permission denied) are returned as they come.
	 */
	public static ArrayList<String> listDirectory(String path, boolean root) {
		ArrayList<String> out = new ArrayList<>();
		String command = "ls -lAQ --time-style=+%s " + quote(path);
		if (root) {
			// The exit code is not checked: the output is returned as it comes.
			exec(command, out, TIMEOUT);
		} else {
			RootShell shell = new RootShell(command, false);
			shell.run(TIMEOUT);
			out.addAll(shell.getOutput());
		}
		return out;
	}

	// 1 missing, 2 folder, 3 file, 4 block device, 5 character device, 6 pipe, 7 socket
	public static int getFileType(String path) {
		File file = new File(path);
		// The app's own view is tried first; stat runs only for paths it cannot see or that are
		// neither folder nor file.
		if (file.isDirectory())
			return 2;
		if (file.isFile())
			return 3;
		ArrayList<String> out = new ArrayList<>();
		// -L follows links, so a link reports its target's type.
		if (exec("stat -L -c %F " + quote(path), out, TIMEOUT) != 0 || out.isEmpty())
			return 1;
		String type = out.get(out.size() - 1);
		if (type.contains("directory"))
			return 2;
		if (type.contains("block"))
			return 4;
		if (type.contains("character"))
			return 5;
		if (type.contains("fifo"))
			return 6;
		if (type.contains("socket"))
			return 7;
		// Any other answer, e.g. a regular file, counts as a file.
		return 3;
	}

	// 0 missing, 1 regular file, 2 folder, 3 link or other
	public static int getFileState(String path) {
		ArrayList<String> out = new ArrayList<>();
		// Without -L a link is reported as itself, giving 3.
		if (exec("stat -c %F " + quote(path), out, TIMEOUT) != 0 || out.isEmpty())
			return 0;
		String type = out.get(out.size() - 1);
		// Also covers "regular empty file".
		if (type.startsWith("regular"))
			return 1;
		if (type.equals("directory"))
			return 2;
		return 3;
	}

	/**
	 * Path with links resolved; without root, null when the app cannot see the file.
	 */
	public static String resolveRealPath(String path, boolean root) {
		if (!root) {
			File file = new File(path);
			if (!file.exists())
				return null;
			try {
				return file.getCanonicalPath();
			} catch (IOException e) {
				return null;
			}
		}
		ArrayList<String> out = new ArrayList<>();
		// An empty answer counts as no path.
		if (exec("readlink -f " + quote(path), out, TIMEOUT) != 0 || out.isEmpty() || out.get(0).isEmpty())
			return null;
		return out.get(0);
	}

	// 1 when the file shares its data with another name (cloned), which must be copied off first
	public static int getZacValue(String path) {
		ArrayList<String> out = new ArrayList<>();
		// %h is the link count: more than 1 gives 1, a failed stat 0.
		if (exec("stat -c %h " + quote(path), out, TIMEOUT) != 0 || out.isEmpty())
			return 0;
		try {
			return Integer.parseInt(out.get(out.size() - 1).trim()) > 1 ? 1 : 0;
		} catch (NumberFormatException e) {
			// An unreadable count is taken as 0.
			return 0;
		}
	}

	// makes an own copy of a cloned file
	public static boolean setZacValue(String src, String dst) {
		// dst gets the bytes through cat, as data of its own.
		return exec("cat " + quote(src) + " > " + quote(dst));
	}
}
