/*
 * Static methods that wrap setters and constructors of WindowInsets, AudioAttributes and
 * AudioTrack builders, each passing its arguments straight through. Callers must check the device
 * API level first, because calling a method the platform lacks fails at run time.
 */
package app.core;

import android.graphics.Insets;
import android.media.AudioAttributes;
import android.media.AudioTrack;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * Thin wrappers around platform API methods that only exist on newer
 * versions of Android.
 */
public abstract class PlatformCompat {

    public static void setSystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemGestureInsets(insets);
    }

    public static void setMandatorySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setMandatorySystemGestureInsets(insets);
    }

    public static void setTappableElementInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setTappableElementInsets(insets);
    }

    /**
     * Returns an empty builder; newBuilderFrom instead starts from the values of existing insets.
     */
    public static WindowInsets.Builder newBuilder() {
        return new WindowInsets.Builder();
    }

    public static WindowInsets.Builder newBuilderFrom(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }

    /**
     * Always sets ALLOW_CAPTURE_BY_ALL; the caller cannot choose another policy.
     */
    public static void setAllowedCapturePolicy(android.media.AudioAttributes.Builder builder) {
        builder.setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_ALL);
    }

    public static void setOffloadedPlayback(android.media.AudioTrack.Builder builder, boolean isOffload) {
        builder.setOffloadedPlayback(isOffload);
    }

    public static void setSystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    public static void setDisplayCutout(WindowInsets.Builder builder, DisplayCutout cutout) {
        builder.setDisplayCutout(cutout);
    }

    public static void setStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }

}
