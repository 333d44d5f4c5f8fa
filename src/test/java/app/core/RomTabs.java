package app.core;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import ccc71.at.activities.rom.at_rom_tabs;
import lib3c.ui.widgets.lib3c_drop_down;

// Shared steps of the tests: open a tab as the launcher does, let background work end,
// answer dialogs and read files of the device stand-in.
public final class RomTabs {
    private RomTabs() {
    }

    // Starts the launcher as Android does, on a tab (or, with null, the one it picks itself).
    public static ActivityController<at_rom_tabs> start(String tab) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), at_rom_tabs.class);
        if (tab != null)
            intent.putExtra("ccc71.at.rom_id", tab);
        // visible() attaches the views to a window, as they would be on a device.
        ActivityController<at_rom_tabs> controller = Robolectric.buildActivity(at_rom_tabs.class, intent).setup().visible();
        settle();
        return controller;
    }

    /**
     * Returns the first fragment of the given type once the launcher has settled; fails if the tab
     * never added one.
     */
    static <T extends Fragment> T open(String tab, Class<T> type) throws Exception {
        at_rom_tabs activity = start(tab).get();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return type.cast(fragment);
        throw new AssertionError(tab + " tab shows no " + type.getSimpleName());
    }

    // The app's settings store is static and outlives a test: the next use opens a new, empty one
    // in this test's data folder, as at a first install.
    public static void freshSettings() {
        lib3c.lib3c_root.setAppContext(RuntimeEnvironment.getApplication());
        if (core.AppUtils.prefs != null) {
            core.AppUtils.prefs.release();
            core.AppUtils.prefs = null;
        }
    }

    // Runs the main looper and waits for the background pools until both stay quiet.
    public static void settle() throws InterruptedException {
        // Gives up after 30 s without failing. Quiet has to hold for five rounds in a row, because
        // work that finishes can post more; any busy round resets the count.
        long end = System.currentTimeMillis() + 30000;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 5) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = busy(BackgroundTask.sThreadPool) || busy(BackgroundTask.sSerialPool)
                    || !shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(100);
            // The looper is paused, so its clock is moved 100 ms forward to let delayed posts come
            // due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static boolean busy(ThreadPoolExecutor pool) {
        // A pool that does not exist yet counts as quiet.
        return pool != null && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty());
    }

    static AlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("a dialog is shown", dialog);
        return dialog;
    }

    // Presses a button of the latest dialog once it is enabled (some count down first).
    static void press(int which) throws Exception {
        AlertDialog dialog = dialog();
        // Waits up to 100 seconds of looper time, then clicks whether or not the button is
        // enabled.
        for (int i = 0; i < 100 && !dialog.getButton(which).isEnabled(); i++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.getButton(which).performClick();
        settle();
    }

    static void yes() throws Exception {
        press(DialogInterface.BUTTON_POSITIVE);
    }

    // Opens a drop-down and picks the entry shown as text.
    static void pick(lib3c_drop_down dropDown, String text) throws Exception {
        dropDown.performClick();
        ListView list = (ListView) dropDown.popupWindow.getContentView();
        // Clicks every entry equal to the text; with no match nothing is clicked and no error is
        // raised.
        for (int i = 0; i < dropDown.entries.length; i++)
            if (dropDown.entries[i].equals(text))
                list.performItemClick(null, i, i);
        settle();
    }

    /**
     * Depth-first search that includes the root itself; returns the first match, or null.
     */
    static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root))
            return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }
}
