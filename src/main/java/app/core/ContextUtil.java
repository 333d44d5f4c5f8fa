package app.core;

import android.util.Log;

import lib3c.lib3c_root;

/**
 * Device and text helpers of the tabs: reboot after a system change, lines of a fetched page.
 */
public final class ContextUtil {
    /**
     * Reboots the device (as root, in the background) so that a changed build.prop, font or boot
     * animation is used.
     */
    public static void reboot() {
        // The root request and the command run off the calling thread, since both can block.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!lib3c_root.requestRoot()) {
                    Log.e("3c.ui", "Cannot reboot without root");
                    return;
                }
                lib3c_root.runRootCommand("reboot");
            }
        }, "reboot").start();
    }

    /**
     * @return the lines of a text, empty for null; "\r\n" and "\n" both end a line
     */
    public static String[] splitLines(String text) {
        if (text == null || text.length() == 0) return new String[0];
        // "a\r\nb\n" gives {"a", "b"}; split drops trailing empty lines.
        return text.split("\r?\n");
    }
}
