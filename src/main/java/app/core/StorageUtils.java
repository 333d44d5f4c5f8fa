package app.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * Roots of the storages the app can see (internal shared storage, SD cards, USB drives).
 */
public final class StorageUtils {
    public static String[] getStoragePaths(Context context, boolean writableOnly) {
        ArrayList<String> paths = new ArrayList<>();
        File[] dirs = context.getExternalFilesDirs(null);
        String suffix = "/Android/data/" + context.getPackageName() + "/files";
        for (File dir : dirs) {
            // getExternalFilesDirs gives null for a storage that is currently unavailable.
            if (dir == null)
                continue;
            String path = dir.getPath();
            // Example: "/storage/emulated/0/Android/data/<package>/files" becomes
            // "/storage/emulated/0".
            int index = path.indexOf(suffix);
            if (index != -1)
                path = path.substring(0, index);
            File root = new File(path);
            if (writableOnly && !root.canWrite())
                continue;
            if (!paths.contains(path))
                paths.add(path);
        }
        // The primary external storage is used only when no app folder was found.
        if (paths.isEmpty()) {
            File external = Environment.getExternalStorageDirectory();
            if (external != null && (!writableOnly || external.canWrite()))
                paths.add(external.getPath());
        }
        return paths.toArray(new String[0]);
    }
}
