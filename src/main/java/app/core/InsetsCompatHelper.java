/*
 * Static wrappers around the platform WindowInsets and WindowInsetsAnimation APIs, which need
 * Android API level 30 or later. They construct animation bounds and animations and forward inset
 * and visibility settings to a WindowInsets.Builder for a type mask. Each wrapper passes its
 * arguments straight through; doNothing has no effect.
 */
package app.core;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public abstract class InsetsCompatHelper {

    public static WindowInsetsAnimation.Bounds createBounds(
            Insets lowerBound,
            Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    public static WindowInsetsAnimation createAnimation(
            int typeMask,
            Interpolator interpolator,
            long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    public static void doNothing() {
        // no-op
    }

    public static void applyInsets(WindowInsets.Builder builder, int typeMask, Insets insets) {
        builder.setInsets(typeMask, insets);
    }

    public static void applyVisible(WindowInsets.Builder builder, int typeMask, boolean isVisible) {
        builder.setVisible(typeMask, isVisible);
    }

    public static void applyInsetsIgnoringVisibility(WindowInsets.Builder builder, int typeMask,
                                                     Insets insets) {
        builder.setInsetsIgnoringVisibility(typeMask, insets);
    }
}
