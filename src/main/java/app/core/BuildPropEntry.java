package app.core;

/**
 * One build.prop property. The flags compare it with build.prop.original: added (not in the
 * original), modified (other value), removed (only in the original). custom marks an entry that
 * differs from the original; isNew an edit not yet written to build.prop.
 */
public final class BuildPropEntry {
    /**
     * Plain holder: the store and the listeners set these flags, and this class checks none of
     * them.
     */
    public String name;
    public String value;
    public boolean added;
    public boolean modified;
    public boolean removed;
    public boolean custom;
    public boolean isNew;
}
