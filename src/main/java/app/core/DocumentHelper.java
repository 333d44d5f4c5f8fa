package app.core;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;

import androidx.documentfile.provider.DocumentFile;

import java.util.HashMap;
import java.util.List;

/**
 * Finds the document (SAF) standing for a local path, through the tree URIs the user granted.
 */
public final class DocumentHelper {
    // local path -> document found for it
    public static final HashMap<String, DocumentFile> cache = new HashMap<>();

    /**
     * The document of a local path, e.g. /storage/XXXX-XXXX/a/b under the granted tree of
     * XXXX-XXXX; null when no granted tree holds it.
     */
    public static DocumentFile fromPath(Context context, String path) {
        if (context == null || path == null)
            return null;
        // The lock covers only the map, not the slow lookups, so two threads may both look up a
        // path and the later put wins.
        synchronized (cache) {
            DocumentFile cached = cache.get(path);
            if (cached != null)
                return cached;
        }
        // Only trees whose permission the app persisted are searched.
        List<UriPermission> permissions = context.getContentResolver().getPersistedUriPermissions();
        for (UriPermission permission : permissions) {
            Uri tree = permission.getUri();
            String volumePath = treeToPath(tree);
            // Matches whole segments: /storage/A/bc is not under /storage/A/b.
            if (volumePath == null || !(path.equals(volumePath) || path.startsWith(volumePath + "/")))
                continue;
            DocumentFile document = DocumentFile.fromTreeUri(context, tree);
            // Path /storage/X/Download/a under /storage/X/Download leaves "/a"; the leading empty
            // segment is skipped.
            String rest = path.substring(volumePath.length());
            for (String segment : rest.split("/")) {
                // A missing segment ends the walk for this tree, and the next tree is tried.
                if (document == null)
                    break;
                if (!segment.isEmpty())
                    document = findChild(document, segment);
            }
            // Only found documents are cached; a miss is looked up again on every call.
            if (document != null) {
                synchronized (cache) {
                    cache.put(path, document);
                }
                return document;
            }
        }
        return null;
    }

    // local path of a tree URI such as content://.../tree/primary%3ADownload
    public static String treeToPath(Uri tree) {
        String segment = tree.getLastPathSegment();
        if (segment == null)
            return null;
        int colon = segment.indexOf(':');
        // "primary:Download" gives volume "primary" and folder "Download"; with no colon, the
        // whole volume is meant.
        String volume = colon != -1 ? segment.substring(0, colon) : segment;
        String folder = colon != -1 ? segment.substring(colon + 1) : "";
        // primary is the shared storage; any other volume id maps to /storage/<id>.
        String root = volume.equals("primary") ? Environment.getExternalStorageDirectory().getPath() : "/storage/" + volume;
        return folder.isEmpty() ? root : root + "/" + folder;
    }

    public static DocumentFile findChild(DocumentFile parent, String name) {
        return parent.findFile(name);
    }
}
