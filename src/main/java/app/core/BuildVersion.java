package app.core;

public abstract class BuildVersion {
    public static final Integer SDK_VERSION;

    static {
        Integer num;
        try {
            Object obj = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            num = obj instanceof Integer ? (Integer) obj : null;
        } catch (Throwable unused) {
            num = null;
        }
        // Null when the field is missing, not an Integer, or not positive.
        SDK_VERSION = (num == null || num.intValue() <= 0) ? null : num;
    }
}
