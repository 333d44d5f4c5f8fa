package app.core;

/**
 * Favourite folders read from the files database: names and paths in the same order.
 */
public final class FavoritesHolder {
    /**
     * Index i of names and paths describes the same folder; both stay empty until read.
     */
    public String[] names = new String[0];
    public String[] paths = new String[0];
}
