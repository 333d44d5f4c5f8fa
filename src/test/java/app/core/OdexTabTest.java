package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import ccc71.rm.R;
import lib3c.ui.progress.lib3c_ui_progress;
import lib3c.ui.progress.lib3c_ui_progress_service;
import lib3c.ui.widgets.lib3c_switch;

// The odex tab on the device stand-in's apps and framework jars.
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OdexTabTest {
    /**
     * The order matches the three state lines checked in stateLinesMatchTheTree.
     */
    private static final String[] GROUPS = { "/system/app", "/system/priv-app", "/system/framework" };
    private DeodexFragment tab;

    @Before
    public void openTab() throws Exception {
        tab = RomTabs.open("odex", DeodexFragment.class);
    }

    // the apks (one folder each) or jars of a group
    private static ArrayList<File> packages(String group) {
        ArrayList<File> found = new ArrayList<>();
        for (File file : new File(group).listFiles()) {
            // In app and priv-app each package sits in its own folder, while framework holds its
            // jars directly; only files ending in .apk or .jar count, so oat folders are skipped.
            File[] inside = file.isDirectory() ? file.listFiles() : new File[] { file };
            for (File f : inside)
                if (f.isFile() && (f.getName().endsWith(".apk") || f.getName().endsWith(".jar")))
                    found.add(f);
        }
        return found;
    }

    // the bytes of a package's classes.dex, or null if it holds none
    private static byte[] classesDex(File file) throws Exception {
        try (ZipFile zip = new ZipFile(file)) {
            ZipEntry entry = zip.getEntry("classes.dex");
            if (entry == null)
                return null;
            try (InputStream in = zip.getInputStream(entry)) {
                return in.readAllBytes();
            }
        }
    }

    /**
     * An odex under any architecture folder of oat beside the package counts. For example,
     * Settings.apk is odexed if oat/arm64/Settings.odex exists.
     */
    private static boolean hasOdex(File file) {
        String base = file.getName().substring(0, file.getName().lastIndexOf('.'));
        // A package with no oat folder has no odex.
        File[] archs = new File(file.getParentFile(), "oat").listFiles();
        if (archs != null)
            for (File arch : archs)
                if (new File(arch, base + ".odex").exists())
                    return true;
        return false;
    }

    /**
     * Odexed only with a strict majority: 3 of 5 odexed gives "Currently odexed (3/5)", but 2 of 4
     * is a tie and gives "Currently deodexed (2/4)".
     */
    private static String state(String group) {
        int total = packages(group).size(), odexed = 0;
        for (File file : packages(group))
            if (hasOdex(file))
                odexed++;
        return odexed > total / 2 ? "Currently odexed (" + odexed + "/" + total + ")"
                : "Currently deodexed (" + (total - odexed) + "/" + total + ")";
    }

    private lib3c_switch toggle(int id) {
        return tab.rootView.findViewById(id);
    }

    @Test
    public void stateLinesMatchTheTree() {
        int[] lines = { R.id.text_system_apps, R.id.text_system_apps_priv, R.id.text_framework };
        for (int i = 0; i < GROUPS.length; i++)
            assertEquals(GROUPS[i], state(GROUPS[i]), ((TextView) tab.rootView.findViewById(lines[i])).getText().toString());
    }

    @Test
    public void startNeedsAGroup() {
        // Start stays disabled until at least one group switch is on.
        assertFalse(tab.rootView.findViewById(R.id.button_start).isEnabled());
        toggle(R.id.switch_framework).setChecked(true);
        assertTrue(tab.rootView.findViewById(R.id.button_start).isEnabled());
        toggle(R.id.switch_framework).setChecked(false);
        assertFalse(tab.rootView.findViewById(R.id.button_start).isEnabled());
    }

    @Test
    public void odexStripsDexAndLeavesOdexFiles() throws Exception {
        // On means odex; the deodex test turns it off.
        toggle(R.id.switch_odex_deodex).setChecked(true);
        toggle(R.id.switch_system_apps).setChecked(true);
        toggle(R.id.switch_system_apps_priv).setChecked(true);
        toggle(R.id.switch_framework).setChecked(true);
        toggle(R.id.switch_remove_dex).setChecked(true);
        tab.rootView.findViewById(R.id.button_start).performClick();
        RomTabs.yes();
        for (String group : GROUPS)
            for (File file : packages(group)) {
                try (ZipFile zip = new ZipFile(file)) {
                    assertNull(file + " keeps classes.dex", zip.getEntry("classes.dex"));
                }
                assertTrue(file + " has an odex", hasOdex(file));
            }
    }

    @Test
    public void deodexAfterOdexPutsDexBack() throws Exception {
        // Packages without a classes.dex are stored as null and are not compared later.
        HashMap<File, byte[]> dexBefore = new HashMap<>();
        for (String group : GROUPS)
            for (File file : packages(group))
                dexBefore.put(file, classesDex(file));
        // The odex run must come first so the deodex run has something to undo; it also leaves all
        // group switches on.
        odexStripsDexAndLeavesOdexFiles();
        toggle(R.id.switch_odex_deodex).setChecked(false);
        tab.rootView.findViewById(R.id.button_start).performClick();
        RomTabs.yes();
        for (String group : GROUPS)
            for (File file : packages(group)) {
                byte[] dex = classesDex(file);
                // After deodexing every package holds a classes.dex, even one that had none
                // before.
                assertNotNull(file + " has no classes.dex", dex);
                if (dexBefore.get(file) != null)
                    assertArrayEquals(file + " gets another classes.dex back", dexBefore.get(file), dex);
                String base = file.getName().substring(0, file.getName().lastIndexOf('.'));
                File[] archs = new File(file.getParentFile(), "oat").listFiles();
                // A package with no oat folder passes this check.
                for (File arch : archs == null ? new File[0] : archs)
                    for (String ext : new String[] { ".odex", ".vdex" })
                        assertFalse(file + " keeps its " + ext, new File(arch, base + ext).exists());
            }
    }

    @Test
    public void odexRunOpensTheProgressScreen() throws Exception {
        ShadowApplication started = Shadows.shadowOf(tab.getActivity().getApplication());
        // forget what the tab started while opening
        while (started.getNextStartedActivity() != null || started.getNextStartedService() != null) {
        }
        // the same full run as above, so the tree is left as the other tests expect it
        odexStripsDexAndLeavesOdexFiles();
        // The run opens the progress screen, titled with the tab's button label, and starts its
        // service.
        Intent progress = started.getNextStartedActivity();
        assertNotNull("a progress screen is started", progress);
        assertEquals(lib3c_ui_progress.class.getName(), progress.getComponent().getClassName());
        assertEquals(tab.getString(R.string.button_odex_deodex), progress.getStringExtra(Intent.EXTRA_TITLE));
        Intent service = started.getNextStartedService();
        assertNotNull("the progress service is started", service);
        assertEquals(lib3c_ui_progress_service.class.getName(), service.getComponent().getClassName());
    }
}
