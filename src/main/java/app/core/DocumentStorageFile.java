/*
 * Presents a document from Android's Storage Access Framework, held as a DocumentFile, as a
 * StorageEntry. An instance is built from a RootFile path, from a DocumentFile, or from a content
 * URI string. The URI constructor re-encodes the string and, on API level 29 and lower, resolves
 * it by walking child names down from the tree root. Name, path, canonical path and length are
 * computed on first use and cached in fields. getParent and getPath can build more instances from
 * URI strings, and getParent may also set this instance's fileName; creating files and folders
 * goes through the parent's DocumentFile.
 */
package app.core;

import core.AppUtils;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import lib3c.lib3c_root;

public final class DocumentStorageFile extends StorageEntry {
    /**
     * Null when resolution failed; most methods below then return false, null, 0, an empty string
     * or an empty array.
     */
    public DocumentFile document;
    /**
     * Cached name, set from the URI tail when the provider reports no name; getName returns it
     * ahead of the provider's name.
     */
    public String fileName;

    public DocumentStorageFile(final RootFile rootFile) {
        Context context = lib3c_root.getAppContext();
        this.document = rootFile == null ? null : DocumentHelper.fromPath(context, rootFile.getPath());
    }

    public DocumentStorageFile(DocumentFile documentFile) {
        this.document = documentFile;
        this.fileName = documentFile.getName();
    }

    /**
     * Decodes %XX escapes as UTF-8, and URLDecoder also turns '+' into a space; if UTF-8 were
     * unsupported, only %2F would be turned back into '/'.
     */
    public static String decodePath(String path) {
        try {
            return URLDecoder.decode(path, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return path.replace("%2F", "/");
        }
    }

    public DocumentStorageFile(String uriString) {
        String normalized;
        int lastPercent = uriString.lastIndexOf(37);
        int documentStart = uriString.indexOf("/document/") + 10;
        int splitIndex = Math.max(lastPercent + 1, documentStart);
        if (splitIndex > 10) {
            // re-encode everything after the last escape or the document marker
            StringBuilder builder = new StringBuilder().append(uriString.substring(0, splitIndex));
            String tail = uriString.substring(splitIndex);
            try {
                // Spaces become %20 before encoding, URLEncoder turns that into %2520, and the
                // replace restores %20, so spaces end up as %20 rather than '+'. A '/' or ':' in
                // the tail is encoded as %2F or %3A.
                tail = URLEncoder.encode(tail.replace(" ", "%20"), "UTF-8").replace("%2520", "%20");
            } catch (UnsupportedEncodingException e) {
            }
            builder.append(tail);
            normalized = builder.toString();
        } else {
            normalized = uriString;
        }
        // Char 47 is '/'. A trailing '/' is dropped first and then a trailing %2F, so the URI ends
        // with the folder's own name.
        if (normalized.lastIndexOf(47) == normalized.length() - 1) {
            normalized = normalized.substring(0, normalized.length() - 1);
        }
        int separatorIndex = normalized.lastIndexOf("%2F");
        if (separatorIndex == normalized.length() - 3) {
            normalized = normalized.substring(0, normalized.length() - 3);
        }
        try {
            this.document = DocumentFile.fromTreeUri(lib3c_root.getAppContext(), Uri.parse(normalized));
            DocumentFile treeDocument = this.document;
            if (treeDocument != null) {
                // Without a provider name, the text after the last %2F, or else after the last
                // %3A, becomes fileName; for ...primary%3ADocs that is Docs.
                if (treeDocument.getName() == null) {
                    separatorIndex = normalized.lastIndexOf("%2F");
                    if (separatorIndex == -1) {
                        separatorIndex = normalized.lastIndexOf("%3A");
                    }
                    if (separatorIndex != -1) {
                        this.fileName = normalized.substring(separatorIndex + 3);
                    }
                }
                // walk down from the tree root to reach nested documents
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q && separatorIndex != -1 && !normalized.substring(0, separatorIndex - 10).contains("%3A")) {
                    if (normalized.substring(separatorIndex).contains("%2F")) {
                        this.cachedPath = normalized.substring(0, separatorIndex) + decodePath(normalized.substring(separatorIndex));
                        // The walk starts from the tree URI cut before the first %2F, and the
                        // decoded remainder after that point is split on '/' into child names.
                        int childStart = normalized.indexOf("%2F") + 3;
                        String relativePath = decodePath(normalized.substring(childStart));
                        DocumentFile current = DocumentFile.fromTreeUri(lib3c_root.getAppContext(), Uri.parse(normalized.substring(0, childStart - 3)));
                        String[] segments = relativePath.split("/");
                        int length = segments.length;
                        int index = 0;
                        while (true) {
                            DocumentFile child = null;
                            if (index >= length) {
                                break;
                            }
                            String segment = segments[index];
                            // Each name is looked up with findChild. If the last of several names
                            // is missing, a URI for it is built by appending %2F and the name, and
                            // that name becomes fileName. Any other miss ends the walk with null,
                            // and document keeps the tree result. Example with a/b/c: a and b
                            // found and c missing gives the URI of b plus %2Fc.
                            if (current != null && (child = DocumentHelper.findChild(current, segment)) != null) {
                                index++;
                                current = child;
                            } else {
                                if (length != 1 && index == length - 1) {
                                    current = DocumentFile.fromTreeUri(lib3c_root.getAppContext(), Uri.parse(current.getUri() + "%2F" + segment));
                                    this.fileName = segment;
                                } else {
                                    current = null;
                                }
                                break;
                            }
                        }
                        if (current != null) {
                            if (current.getName() == null) {
                                int nameIndex = normalized.lastIndexOf("%2F");
                                if (nameIndex == -1) {
                                    nameIndex = normalized.lastIndexOf("%3A");
                                }
                                if (nameIndex != -1) {
                                    this.fileName = normalized.substring(nameIndex + 3);
                                }
                            }
                            this.document = current;
                        }
                    }
                }
            }
            if (this.document == null) {
                Log.e("3c.files", "Failed to create document from " + normalized);
            }
        } catch (Exception e) {
            // Any exception, including one thrown during the walk, falls back to a single-document
            // URI made from the original, unnormalized string.
            try {
                this.document = DocumentFile.fromSingleUri(lib3c_root.getAppContext(), Uri.parse(uriString));
            } catch (Exception e1) {
                Log.e("3c.files", "Cannot create single document " + uriString);
            }
        }
    }

    /**
     * Gives the same text as getPath, but caches it in its own field on the first call.
     */
    @Override
    public String getCanonicalPath() {
        if (this.cachedCanonicalPath == null) {
            this.cachedCanonicalPath = getPath();
        }
        return this.cachedCanonicalPath;
    }

    /**
     * kind becomes 2 for a directory, 3 for a file and 1 otherwise; with no document it keeps its
     * previous value.
     */
    @Override
    public void getType() {
        DocumentFile documentFile = this.document;
        if (documentFile != null) {
            if (documentFile.isDirectory()) {
                this.kind = 2;
            } else if (this.document.isFile()) {
                this.kind = 3;
            } else {
                this.kind = 1;
            }
        }
    }

    /**
     * A null name from the provider is not cached, so the provider is asked again on the next
     * call; the result can be null.
     */
    @Override
    public String getName() {
        String name = this.fileName;
        if (name != null) {
            return name;
        }
        DocumentFile documentFile = this.document;
        if (documentFile != null && documentFile.getName() != null) {
            String documentName = this.document.getName();
            this.fileName = documentName;
            return documentName;
        }
        return this.fileName;
    }

    @Override
    public boolean renameTo(StorageEntry target) {
        // Fails without a document or when the names already match. Otherwise it renames to the
        // decoded target name, while fileName and cachedPath keep their old values.
        return this.document != null && !getName().equals(target.getName()) && this.document.renameTo(decodePath(target.getName()));
    }

    @Override
    public String getDocumentId() {
        String path = getPath();
        // Example: a path ending /document/primary:Docs/a.txt gives primary:Docs/a.txt; without
        // the marker the whole path is returned.
        int idStart = path.indexOf("/document/") + 10;
        return idStart > 10 ? path.substring(idStart) : path;
    }

    /**
     * Computed once: the document URI with its part after /document/ decoded. On API level 29 or
     * lower, when the part before the marker has no %3A and the decoded id has no '/', the path is
     * rebuilt from ancestor names by following getParent until it returns null.
     */
    @Override
    public String getPath() {
        if (this.cachedPath == null) {
            DocumentFile documentFile = this.document;
            if (documentFile != null) {
                String path = documentFile.getUri().toString();
                int markerIndex = path.indexOf("/document/");
                int idStart = markerIndex + 10;
                if (idStart > 10) {
                    path = path.substring(0, idStart) + decodePath(path.substring(idStart));
                }
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q && idStart > 10 && !path.substring(0, markerIndex).contains("%3A")) {
                    ArrayList<String> names = new ArrayList<>();
                    DocumentStorageFile parent = this;
                    String rootUri = null;
                    while (true) {
                        parent = (DocumentStorageFile) parent.getParent();
                        if (parent == null) {
                            break;
                        }
                        names.add(0, parent.getName());
                        rootUri = parent.getUri().toString();
                    }
                    // names runs from the topmost ancestor down, and the topmost one is dropped
                    // because its URI starts the path. Example: ancestors R, A and B give the URI
                    // of R, then A/, B/ and this entry's name.
                    if (!names.isEmpty() && !path.substring(idStart).contains("/")) {
                        names.remove(0);
                        StringBuilder builder = new StringBuilder(StringHelper.concat(rootUri, "/"));
                        for (String name : names) {
                            builder.append(name);
                            builder.append("/");
                        }
                        builder.append(getName());
                        path = builder.toString();
                    }
                }
                this.cachedPath = path;
            } else {
                this.cachedPath = "";
            }
        }
        return this.cachedPath;
    }

    @Override
    public boolean isValid() {
        return this.document != null;
    }

    /**
     * Needs an existing document value and a parent. The name is created in the parent's document;
     * if that fails, the parent chain is created recursively and the attempt is repeated once.
     */
    @Override
    public boolean mkdirs(boolean flag) {
        DocumentFile createdDirectory;
        if (this.document == null) {
            return false;
        }
        DocumentStorageFile parent = (DocumentStorageFile) getParent();
        if (parent == null || parent.document == null) {
            createdDirectory = null;
        } else {
            String decodedName = decodePath(getName());
            createdDirectory = parent.document.createDirectory(decodedName);
            if (createdDirectory != null) {
                this.document = createdDirectory;
            }
            if (createdDirectory == null && parent.mkdirs(false)) {
                createdDirectory = parent.document.createDirectory(decodedName);
                if (createdDirectory != null) {
                    this.document = createdDirectory;
                }
            }
            // The provider may change the name it was given; the created directory is then renamed
            // back to the requested name.
            if (createdDirectory != null && !decodedName.equals(createdDirectory.getName())) {
                createdDirectory.renameTo(decodedName);
            }
        }
        if (createdDirectory == null) {
            return false;
        }
        return true;
    }

    @Override
    public boolean delete() {
        DocumentFile documentFile = this.document;
        if (documentFile == null) {
            return false;
        }
        return documentFile.delete();
    }

    @Override
    public Uri getUri() {
        DocumentFile documentFile = this.document;
        if (documentFile == null) {
            return null;
        }
        return documentFile.getUri();
    }

    @Override
    public boolean exists() {
        DocumentFile documentFile = this.document;
        if (documentFile != null) {
            return documentFile.exists();
        }
        return false;
    }

    @Override
    public long length() {
        // A cachedLength of -1 means not yet read. A length from the provider is cached, while a
        // missing document gives 0 without caching.
        long cached = this.cachedLength;
        if (cached != -1) {
            return cached;
        }
        DocumentFile documentFile = this.document;
        if (documentFile != null) {
            long documentLength = documentFile.length();
            this.cachedLength = documentLength;
            return documentLength;
        }
        return 0L;
    }

    @Override
    public StorageFile getParent() {
        DocumentFile documentFile = this.document;
        if (documentFile != null) {
            // The provider's own parent is preferred when it has one.
            DocumentFile parentFile = documentFile.getParentFile();
            if (parentFile != null) {
                return new DocumentStorageFile(parentFile);
            }
            String uri = this.document.getUri().toString();
            int markerIndex = uri.indexOf("/document/");
            // For a URI with text after /document/, it cuts at the last %2F, or else at %3A,
            // stores the tail in fileName and builds the parent from the head. Example:
            // ...primary%3ADocs%2Fa.txt gives the name a.txt and the parent ...primary%3ADocs. A
            // parent ending in %3A is returned only if it exists.
            if (markerIndex != -1 && uri.length() > markerIndex + 10) {
                int separatorIndex = uri.lastIndexOf("%2F");
                if (separatorIndex == -1) {
                    separatorIndex = uri.lastIndexOf("%3A");
                }
                if (separatorIndex > 2 && separatorIndex < uri.length()) {
                    this.fileName = uri.substring(separatorIndex + 3);
                    String parentUri = uri.substring(0, separatorIndex);
                    DocumentStorageFile parent = new DocumentStorageFile(parentUri);
                    if (parent.exists() || !parentUri.endsWith("%3A")) {
                        return parent;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns null when there is no document or the resolver fails to open it.
     */
    @Override
    public InputStream openInputStream2() {
        try {
            if (this.document != null) {
                return lib3c_root.getAppContext().getContentResolver().openInputStream(this.document.getUri());
            }
            Log.e("3c.lib", "No document for " + this.fileName + " in ???");
        } catch (Exception e) {
            Log.w("3c.lib", "Error opening document input stream " + this.document.getUri() + " vs " + getPath(), e);
        }
        return null;
    }

    @Override
    public OutputStream openOutputStream2() {
        try {
            if (!exists()) {
                // A missing file is created first in the parent, using this name and the MIME type
                // of its extension; this throws if there is no parent, and the catch below turns
                // that into null.
                DocumentStorageFile createdFile = ((DocumentStorageFile) getParent()).createFile(getName(), super.getMimeType());
                // The created document replaces this instance's own, so later calls use the new
                // file.
                if (createdFile != null && createdFile.document != null) {
                    this.document = createdFile.document;
                    this.fileName = createdFile.fileName;
                } else {
                    Log.e("3c.lib", "Failed creating file document named " + createdFile + " / NULL!");
                }
            }
            DocumentFile documentFile = this.document;
            if (documentFile != null) {
                return lib3c_root.getAppContext().getContentResolver().openOutputStream(documentFile.getUri());
            }
            return null;
        } catch (Exception e) {
            Log.e("3c.lib", "Error opening document output stream " + e.getMessage(), e);
            return null;
        }
    }

    @Override
    public String getMimeType() {
        DocumentFile documentFile = this.document;
        if (documentFile != null) {
            String type = documentFile.getType();
            if (type != null) {
                return type;
            }
        }
        return super.getMimeType();
    }

    @Override
    public StorageFile[] listFiles() {
        if (this.document != null) {
            ArrayList children = new ArrayList();
            // Any exception in here drops the children collected so far, and the empty array below
            // is returned.
            try {
                // Children without a name are skipped. Each kept child gets its name and kind, and
                // for files its length, filled in now, so later calls do not ask the provider
                // again.
                for (DocumentFile documentFile : this.document.listFiles()) {
                    String name = documentFile.getName();
                    if (name != null) {
                        DocumentStorageFile child = new DocumentStorageFile(documentFile);
                        documentFile.lastModified();
                        if (documentFile.isFile()) {
                            child.cachedLength = documentFile.length();
                        }
                        child.fileName = name;
                        child.kind = documentFile.isFile() ? 3 : 2;
                        children.add(child);
                    }
                }
                // From API level 30, a folder whose id ends in primary:Android also lists a data
                // entry made by AppUtils.getFileHandle, marked as a directory.
                if (SystemHelper.isSdkAtLeast(Build.VERSION_CODES.R)) {
                    if (getDocumentId().endsWith("primary:Android")) {
                        DocumentStorageFile dataFolder = (DocumentStorageFile) AppUtils.getFileHandle(getPath(), "data");
                        dataFolder.kind = 2;
                        dataFolder.fileName = "data";
                        children.add(dataFolder);
                    }
                }
                return (StorageFile[]) children.toArray(new StorageFile[0]);
            } catch (Exception e) {
            }
        }
        return new StorageFile[0];
    }

    /**
     * Returns null without a document or when the provider creates nothing. A null or empty MIME
     * type becomes text/plain, and the new file is then renamed to the decoded name.
     */
    public DocumentStorageFile createFile(String name, String mimeType) {
        DocumentFile documentFile = this.document;
        if (documentFile != null) {
            boolean isEmpty = true;
            if (mimeType != null && !mimeType.isEmpty()) {
                isEmpty = false;
            } else {
                mimeType = "text/plain";
            }
            DocumentFile createdFile = documentFile.createFile(mimeType, decodePath(name));
            if (createdFile != null) {
                if (isEmpty) {
                    createdFile.renameTo(decodePath(name));
                }
                return new DocumentStorageFile(createdFile);
            }
        }
        return null;
    }
}
