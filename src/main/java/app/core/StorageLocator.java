package app.core;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import lib3c.lib3c_root;

/**
 * Where the app keeps its tools and temporary files, tool installation from the app's assets,
 * commands running the tool jars, and zip extraction.
 */
public final class StorageLocator {
    // named folders of the app: binaries, cache, tmp
    public static final HashMap<String, String> locations = new HashMap<>();
    // last tool installation succeeded
    public static boolean installResult = false;

    private static void initLocations(Context context) {
        // Filled once. With a null context the map stays empty until a call that has a context.
        if (context == null || !locations.isEmpty())
            return;
        String dataDir = context.getApplicationInfo().dataDir;
        locations.put("binaries", dataDir + "/binaries");
        locations.put("cache", context.getCacheDir().getPath());
        // A subfolder of the cache; locate() creates it when needed.
        locations.put("tmp", context.getCacheDir().getPath() + "/tmp");
    }

    // the phone's toybox has the compact dex converter (Android 9 and later)
    public static boolean isSupported() {
        // Build.VERSION_CODES.P is API 28.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Path of a tool in the app's binaries folder (e.g. arm/compact_dex_converter); when the app
     * has not installed it, the phone's own tool of that name found on PATH.
     */
    public static String resolvePath(String relative) {
        initLocations(lib3c_root.getAppContext());
        String own = locations.get("binaries") + "/" + relative;
        if (new File(own).exists())
            return own;
        String name = new File(relative).getName();
        String found = SystemHelper.findInPath(name);
        // A PATH result is used only when it is absolute; otherwise the app's own path is returned
        // even if the file is missing.
        return found.startsWith("/") ? found : own;
    }

    /**
     * Copies the tools of the app's assets (folder of the cpu, e.g. arm/) into the binaries
     * folder, over older copies when updated; true when every tool is in place.
     */
    public static boolean install(Context context, boolean updated) {
        initLocations(context);
        String arch = SystemHelper.getCpuArch32();
        String[] tools;
        try {
            tools = context.getAssets().list(arch);
        } catch (IOException e) {
            tools = null;
        }
        // A missing asset folder and an empty one are treated alike.
        if (tools == null || tools.length == 0) {
            Log.w("3c.lib", "No tools to install for " + arch);
            return false;
        }
        File dir = new File(locations.get("binaries"), arch);
        if (!dir.exists() && !dir.mkdirs())
            return false;
        boolean ok = true;
        byte[] buffer = new byte[65536];
        for (String tool : tools) {
            File target = new File(dir, tool);
            // Tools already installed are kept unless the app was updated.
            if (target.exists() && !updated)
                continue;
            try (InputStream in = context.getAssets().open(arch + "/" + tool);
                 OutputStream out = new FileOutputStream(target)) {
                int count;
                while ((count = in.read(buffer)) != -1)
                    out.write(buffer, 0, count);
            } catch (IOException e) {
                Log.e("3c.lib", "Failed to install " + tool, e);
                ok = false;
                // One failed tool does not stop the others; ok stays false.
                continue;
            }
            // ownerOnly false: executable and readable by every uid, not just the app's.
            ok &= target.setExecutable(true, false) && target.setReadable(true, false);
        }
        return ok;
    }

    /**
     * Command running the main class of one of the app's tool jars on the phone's VM.
     */
    public static String buildCommand(Context context, String jar, String mainClass) {
        initLocations(context);
        // Heap capped at 256 MB; the jar may resolve to a copy found on PATH.
        return "dalvikvm -Xmx256m -cp " + resolvePath(jar) + " " + mainClass;
    }

    public static boolean isSelinuxEnforcing() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/fs/selinux/enforce"))) {
            String line = reader.readLine();
            // Only "1" counts as enforcing; an unreadable file counts as not enforcing.
            return line != null && line.trim().equals("1");
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Temporary file of the app's cache standing for a file (the file itself, or one written
     * next to an archive), used when the real one cannot be opened directly.
     */
    public static StorageFile locate(Context context, StorageFile file, StorageFile near) {
        initLocations(context);
        File dir = new File(locations.get("tmp"));
        dir.mkdirs();
        // Only the name is kept, so two files with the same name get the same temporary path.
        return FileFactory.create(new File(dir, file.getName()).getPath());
    }

    public static StorageFile locateTemporary(Context context, StorageFile file) {
        initLocations(context);
        File dir = new File(locations.get("tmp"));
        dir.mkdirs();
        return FileFactory.create(new File(dir, file.getName() + ".tmp").getPath());
    }

    /**
     * Extracts the entries of a zip whose names start with prefix into destination (names kept
     * below the prefix folder, existing files replaced). only / skip limit the entry names (null
     * for all), task shows progress, extracted collects the written paths. Returns the number of
     * files written, -1 on failure.
     */
    public static int extract(Context context, String zipPath, String prefix, String[] only, String[] skip,
                              ProgressTask task, String destination, ArrayList<String> extracted) {
        if (prefix == null)
            prefix = "";
        int count = 0;
        byte[] buffer = new byte[65536];
        try (ZipFile zip = new ZipFile(zipPath)) {
            // total counts every entry, including those filtered out, because index increases
            // before the filters.
            int total = zip.size();
            int index = 0;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                index++;
                String name = entry.getName();
                if (!name.startsWith(prefix))
                    continue;
                // only and skip are compared with the full entry name, prefix included.
                if (only != null && !Arrays.asList(only).contains(name))
                    continue;
                if (skip != null && Arrays.asList(skip).contains(name))
                    continue;
                String relative = name.substring(prefix.length());
                // Leading slashes are stripped so the entry resolves under destination.
                while (relative.startsWith("/"))
                    relative = relative.substring(1);
                // Any name containing "..", even inside a file name, is skipped.
                if (relative.isEmpty() || relative.contains(".."))
                    continue;
                File target = new File(destination, relative);
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                // Returns -1 with the files already written left in place.
                if (parent != null && !parent.exists() && !parent.mkdirs())
                    return -1;
                // append false truncates an existing file.
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target, false)) {
                    int read;
                    while ((read = in.read(buffer)) != -1)
                        out.write(buffer, 0, read);
                }
                // An unknown time (-1) or 0 leaves the file's own time.
                if (entry.getTime() > 0)
                    target.setLastModified(entry.getTime());
                if (extracted != null)
                    extracted.add(target.getPath());
                // Counts written files only; directories are not counted.
                count++;
                if (task != null)
                    task.updateProgress(total, index);
            }
        } catch (Exception e) {
            Log.e("3c.lib", "Failed to extract " + zipPath + " to " + destination, e);
            return -1;
        }
        return count;
    }
}
