/*
 * Reads the Android SDK level reflectively at class load; SDK_VERSION stays null off Android, on
 * any reflection failure, or when the value is not positive.
 */
package app.core;

public abstract class BuildVersion {
    public static final Integer SDK_VERSION;

    static {
        Integer version;
        try {
            Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            version = value instanceof Integer ? (Integer) value : null;
        } catch (Throwable unused) {
            version = null;
        }
        SDK_VERSION = (version == null || version.intValue() <= 0) ? null : version;
    }
}
