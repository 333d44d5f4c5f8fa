package app.core;

/**
 * A network folder stored in the files database (explorer_nets).
 */
public final class NetFolderEntry {
    public String name;
    // a NetProtocol value: 1 SMB2, 2 FTP, 3 WEB, 4 DropBox, 5 Google, 6 SMB, 7 NFS
    public int type;
    public String domain;
    public String user;
    public String password;
    public String server;
    /**
     * The port is a string like the other fields, not a number.
     */
    public String port;
    public String path;
    public boolean secure;
}
