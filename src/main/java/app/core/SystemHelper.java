/*
 * Collects static helpers for the app's process and system work. They join and split strings,
 * escape shell arguments, convert permission strings and detect the CPU family from os.arch. They
 * also copy streams and bundled assets to files, look up binaries on PATH, log intent extras and
 * start services. Root-level file operations go through lib3c_root, and failures are mostly logged
 * and turned into fallback values rather than thrown.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Build;
import android.util.Log;

import ccc71.rm.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import lib3c.lib3c_root;

public abstract class SystemHelper {
    public static final TaskFactory pool = new TaskFactory(25);

    /**
     * Joins the two strings with a colon, so "a" and "b" give "a:b".
     */
    public static String joinPair(String a, String b) {
        return StringHelpers.concatThreeStrings(a, ":", b);
    }

    /**
     * Only checks that both arguments are non-null; an exception from those checks is logged and
     * not rethrown.
     */
    public static void reportCrash(Context context, Throwable e) {
        try {
            Assertions.checkNotNullArgument(context);
            Assertions.checkNotNullArgument(e);
        } catch (Exception ex) {
            Log.e("CrashUtils", "Error adding exception to DropBox!", ex);
        }
    }

    public static String joinWithColons(String a, String b, String c) {
        return a + ":" + b + ":" + c;
    }

    public static final BuildManager emptyConfig = new BuildManager(null, null, null, 0);
    public static BuildManager cachedConfig;

    /**
     * Accepts null and ignores an IOException from close, so it can be called in finally blocks
     * without masking an earlier exception.
     */
    public static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try { stream.close(); }
            catch (IOException ignored) {}
        }
    }

    /**
     * Copies a into a longer array and then places b after it, so {"x"} and {"y","z"} give
     * {"x","y","z"}; neither array may be null.
     */
    public static String[] concatArrays(String[] a, String[] b) {
        String[] result = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    public static boolean installBinary(Context context, String assetName, String targetPath) {
        // Make an existing target writable, retrying as root if needed
        File f = new File(targetPath);
        if (f.exists()) {
            if (!lib3c_root.chmodFile(false, false, "666", targetPath)) {
                lib3c_root.chmodFile(true, false, "666", targetPath);
            }
        }
        // Both streams start as null so the finally block can close whichever ones were opened
        // before a failure.
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetName);
            out = new FileOutputStream(targetPath);
            byte[] buf = new byte[20 * 1024];
            while (true) {
                int len = in.read(buf);
                if (len == -1) {
                    break;
                }
                out.write(buf, 0, len);
            }
            // Returning here still runs the finally block, so both streams are closed on success
            // too.
            return true;
        } catch (FileNotFoundException e) {
            Log.w("3c.lib", "Not installing " + assetName + " binary to system folders", e);
        } catch (Exception e) {
            Log.e("3c.lib", "Failed to install " + assetName + " binary to system folders", e);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return false;
    }

    /**
     * Copies in 1 KiB chunks and returns the total byte count; an IOException propagates to the
     * caller, but the streams are still closed first when closeStreams is set.
     */
    public static long copyStream(InputStream in, OutputStream out, boolean closeStreams) throws IOException {
        byte[] buffer = new byte[1024];
        long copied = 0;
        try {
            while (true) {
                int bytes = in.read(buffer, 0, 1024);
                if (bytes != -1) {
                    copied += bytes;
                    out.write(buffer, 0, bytes);
                } else {
                    return copied;
                }
            }
        } finally {
            if (closeStreams) {
                closeQuietly(in);
                closeQuietly(out);
            }
        }
    }

    /**
     * Returns the first match on PATH that is not under /sbin; matches under /sbin are kept only
     * as a fallback, where the last one found wins, and with no match the bare name is returned.
     * For PATH "/sbin:/system/bin" with the binary in both, the result is "/system/bin/" plus the
     * name.
     */
    public static String findInPath(String name) {
        String pathEnv = System.getenv("PATH");
        if (pathEnv == null) {
            pathEnv = "/system/bin:/system/xbin";
        }
        String[] pathDirs = pathEnv.split(":");
        String fallback = null;
        for (String dir : pathDirs) {
            File candidate = new File(StringHelpers.concatThreeStrings(dir, "/", name));
            if (candidate.exists()) {
                if (!candidate.getAbsolutePath().startsWith("/sbin")) {
                    return candidate.getAbsolutePath();
                }
                fallback = candidate.getAbsolutePath();
            }
        }
        return fallback != null ? fallback : name;
    }

    // Octal digits written as a decimal number, e.g. "rwxr-xr-x" gives 755
    public static int rwxToMode(String permissions) {
        int mode = 0;
        char[] flags = {'r', 'w', 'x', 'r', 'w', 'x', 'r', 'w', 'x'};
        int[] values = {400, 200, 100, 40, 20, 10, 4, 2, 1};
        for (int i = 0; i < 9; i++) {
            // Letters are compared by position, so any other character such as '-' adds nothing
            // and characters past the ninth are ignored: "rw-r--" gives 400 + 200 + 40 = 640.
            if (i < permissions.length() && permissions.charAt(i) == flags[i]) {
                mode += values[i];
            }
        }
        return mode;
    }

    /**
     * Returns null for an unavailable file; a root lookup result is used only when it has more
     * than two entries, otherwise three nulls are returned so callers can still read indexes 0 to
     * 2.
     */
    public static String[] getFileStat(ArchiveFile file) {
        if (!file.isAvailable()) {
            return null;
        }
        String[] info = lib3c_root.getFileInfo(file.getPath());
        if (info != null && info.length > 2) {
            return info;
        }
        return new String[]{null, null, null};
    }

    public static String unescapeShellArg(String arg) {
        return arg.replace("\\:", ":").replace("\\$", "$").replace("\\ ", " ").replace("\\&", "&")
                .replace("\\)", ")").replace("\\(", "(").replace("\\*", "*").replace("\\\t", "\t")
                .replace("\\'", "'").replace("\\;", ";").replace("\\\\", "\\");
    }

    public static String escapeShellArg(String arg) {
        // Backslashes are doubled first so the backslashes added by the later replacements are not
        // doubled again; "a b" becomes "a\ b".
        return arg.replace("\\", "\\\\").replace(":", "\\:").replace("$", "\\$").replace("'", "\\'")
                .replace(";", "\\;").replace(" ", "\\ ").replace("&", "\\&").replace(")", "\\)")
                .replace("(", "\\(").replace("*", "\\*").replace("\t", "\\\t");
    }

    public static String getCpuArchitecture() {
        String arch = System.getProperty("os.arch");
        // os.arch values such as "i686" and "x86" map to "x86", and ones that also contain "_64"
        // map to "x86_64".
        if (arch != null && (arch.contains("x86") ||
                (arch.startsWith("i") && arch.contains("86")))) {
            if (arch.contains("_64"))
                return "x86_64";
            return "x86";
        } else if (arch != null && arch.contains("mips")) {
            if (arch.contains("64"))
                return "mips64";
            return "mips";
        } else if (arch != null && arch.contains("arch64"))
            return "arm64";
        return "arm";
    }

    /**
     * Uses the same families as getCpuArchitecture but folds the 64-bit variants into their 32-bit
     * names; "aarch64" gives "arm".
     */
    public static String getCpuArch32() {
        String arch = System.getProperty("os.arch");
        if (arch != null && (arch.contains("x86") ||
                (arch.startsWith("i") && arch.contains("86")))) {
            return "x86";
        } else if (arch != null && arch.contains("mips")) {
            return "mips";
        }
        return "arm";
    }

    public static boolean isSdkAtLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    /**
     * Logs each extra with its value and simple class name at verbose level; a null intent logs
     * nothing.
     */
    public static void logIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        BaseBundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object val = extras.get(key);
                if (val != null) {
                    Log.v("3c.lib", "Intent key " + key + " = " + val + " (" + val.getClass().getSimpleName() + ")");
                } else {
                    Log.v("3c.lib", "Intent key " + key + " = null");
                }
            }
        } else {
            Log.d("3c.lib", "No extras in intent " + intent);
        }
    }

    /**
     * A null or malformed string gives -1, which callers cannot tell apart from a parsed "-1".
     */
    public static long parseLongSafe(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            Log.w("3c.lib", "Cannot parse long from \"" + s + "\" using fallback -1");
            return -1L;
        }
    }

    /**
     * Unlike String.split, this uses no regex and keeps empty pieces, including trailing ones:
     * "a,,b," with ',' gives ["a", "", "b", ""], and an empty string gives [""].
     */
    public static String[] splitString(String text, char separator) {
        ArrayList elements = new ArrayList();
        int prevStart = 0;
        while (true) {
            int end = text.indexOf(separator, prevStart);
            if (end == -1) {
                break;
            }
            elements.add(text.substring(prevStart, end));
            prevStart = end + 1;
        }
        elements.add(text.substring(prevStart));
        String[] result = (String[]) elements.toArray(new String[0]);
        elements.clear();
        return result;
    }

    public static void startServiceSafely(Context context, Intent intent) {
        try {
            context.getApplicationContext().startService(intent);
        } catch (Exception e) {
            // A failed start of the service named lib3c_widgets_service is logged and dropped
            // without a foreground retry.
            String cls = intent.getComponent() != null ? intent.getComponent().getShortClassName() : "";
            if (cls.equals("lib3c_widgets_service")) {
                Log.w("3c.lib", "Not trying to start service in foreground " + intent, e);
                return;
            }
            try {
                // From Android O onward the start is retried as a foreground service; if that also
                // throws, its exception replaces the first one in the report below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Log.w("3c.lib", "Trying to start service in foreground " + intent, e);
                    context.getApplicationContext().startForegroundService(intent);
                    return;
                }
            } catch (Exception ie) {
                e = ie;
            }
            // Reached below Android O or after the foreground retry fails: the failure is noted,
            // reported through Assertions and logged.
            Assertions.logNote("Cannot start permanent service");
            Assertions.reportException(true, e);
            ComponentName cn = intent.getComponent();
            if (cn != null) {
                Log.e("3c.lib", "Cannot start service " + cn.getShortClassName(), e);
            } else {
                Log.e("3c.lib", "Cannot start service " + intent.getClass().getSimpleName(), e);
            }
        }
    }

    /**
     * Finds the package that owns this string resource and falls back to the context's own package
     * name when the resource cannot be found.
     */
    public static String getResourcePackage(Context context) {
        try {
            return context.getResources().getResourcePackageName(R.string.common_google_play_services_unknown_issue);
        } catch (Resources.NotFoundException e) {
            return context.getPackageName();
        }
    }
}
