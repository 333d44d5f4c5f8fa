package app.core;

/**
 * Package names of the sibling apps the shortcut catalogue can open (as "package/activity");
 * named after the shortcut ids (SHORTCUT_EXTERNAL_*) and the data folders in AppUtils.
 */
public final class Constants {
    /**
     * These must match the installed apps' package names exactly, or opening them by package
     * fails.
     */
    public static final String PKG_TASK_MANAGER = "ccc71.tm";
    public static final String PKG_TASK_RECORDER = "ccc71.tr";
    public static final String PKG_BATTERY_MONITOR = "ccc71.bmw";
    public static final String PKG_BS = "ccc71.bs";
    public static final String PKG_CPU_MANAGER = "ccc71.cpu";
    public static final String PKG_KERNEL_TWEAKER = "ccc71.kt";
    public static final String PKG_EXPLORER = "ccc71.e";
    public static final String PKG_TERMINAL = "ccc71.te";
    public static final String PKG_LOG_READER = "ccc71.lr";
}
