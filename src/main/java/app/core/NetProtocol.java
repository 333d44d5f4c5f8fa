package app.core;

/**
 * Network folder protocols, by the names stored in the files database.
 */
public final class NetProtocol {
    /**
     * Index 0 is null so each name's index is its NetProtocol value.
     */
    public static final String[] NAMES = {null, "SMB2", "FTP", "WEB", "DropBox", "Google", "SMB", "NFS"};

    // throws IllegalArgumentException for an unknown name
    public static int fromName(String name) {
        // Starts at 1 to skip the null; "FTP" gives 2, and case must match.
        for (int i = 1; i < NAMES.length; i++) {
            if (NAMES[i].equals(name))
                return i;
        }
        throw new IllegalArgumentException("Unknown protocol " + name);
    }
}
