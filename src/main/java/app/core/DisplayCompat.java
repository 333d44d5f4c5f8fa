/*
 * Static wrappers over Android platform calls that read a Color's first three components, set the
 * display an activity launches on, and write a Configuration's color mode field.
 */
package app.core;

import android.app.ActivityOptions;
import android.content.res.Configuration;
import android.graphics.Color;

public abstract class DisplayCompat {
    /**
     * The index follows the Color's own color model; in RGB models 0, 1 and 2 are red, green and
     * blue.
     */
    public static float getRedComponent(Color color) {
        return color.getComponent(0);
    }

    public static float getBlueComponent(Color color) {
        return color.getComponent(2);
    }

    public static float getGreenComponent(Color color) {
        return color.getComponent(1);
    }

    public static void setLaunchDisplayId(ActivityOptions options, int displayId) {
        options.setLaunchDisplayId(displayId);
    }

    public static void setColorMode(Configuration configuration, int newMode) {
        configuration.colorMode = newMode;
    }
}
