/*
 * Static wrappers, each around a single platform call: reading a display cutout's bottom safe
 * inset, setting a window's cutout layout mode, and getting the music stream's minimum volume.
 */
package app.core;

import android.media.AudioManager;
import android.view.DisplayCutout;
import android.view.WindowManager;

public abstract class DisplayHelper {
    public static void readSafeInsetBottom(DisplayCutout displayCutout) {
        displayCutout.getSafeInsetBottom();
    }

    public static void setCutoutMode(WindowManager.LayoutParams layoutParams, int mode) {
        // mode takes the WindowManager.LayoutParams LAYOUT_IN_DISPLAY_CUTOUT_MODE_* constants.
        layoutParams.layoutInDisplayCutoutMode = mode;
    }

    public static int getMinVolume(AudioManager audioManager) {
        return audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC);
    }
}
