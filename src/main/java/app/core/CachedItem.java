package app.core;

/**
 * An item kept in memory by the UI between screens (UiUtils.cachedItems), with its name.
 */
public final class CachedItem {
    public String name;
    /**
     * Untyped, so the reader must know which type was stored under name.
     */
    public Object value;
}
