package app.core;

/**
 * Names of cached files: icons in the database, compiled code in the dalvik cache.
 */
public final class IconCache {
    /**
     * Log tag shared by the icon cache messages.
     */
    public static final String TAG = "3c.icons";
    // dalvik-cache entries are named after the apk path, e.g. system@app@X@X.apk@classes.dex
    public static final String cacheFileSuffix = "@classes.dex";
    // extension of the ART image written next to an odex file
    public static final String imageExtension = "art";
}
