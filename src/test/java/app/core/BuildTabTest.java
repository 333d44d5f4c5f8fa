package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import ccc71.rm.R;

// The build.prop tab on the device stand-in: what the dialogs save ends in /system/build.prop.
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BuildTabTest {
    /**
     * Every check reads this file on the device, not the adapter, so what was saved is what is
     * checked.
     */
    private static final String BUILD_PROP = "/system/build.prop";
    private BuildPropFragment tab;

    @Before
    public void openTab() throws Exception {
        tab = RomTabs.open("build", BuildPropFragment.class);
    }

    private ListView list() {
        return tab.rootView.findViewById(R.id.build_list);
    }

    /**
     * Finds the adapter position by property name. It throws, so a missing row fails with the
     * name.
     */
    private int position(String name) {
        BuildPropAdapter adapter = (BuildPropAdapter) list().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            if (adapter.items.get(i).name.equals(name))
                return i;
        throw new AssertionError(name + " not listed");
    }

    private android.view.View row(String name) {
        // A fresh row view is built on each call, so it shows the adapter's current item.
        return list().getAdapter().getView(position(name), null, list());
    }

    private String shown(String name) {
        return ((TextView) row(name).findViewById(R.id.build_prop_value)).getText().toString();
    }

    private void addProperty(String key, String value) throws Exception {
        // Opens the new-property dialog from the menu, fills in the key and value, and confirms.
        shadowOf(tab.getActivity()).clickMenuItem(R.id.menu_new);
        ((EditText) RomTabs.dialog().findViewById(R.id.build_prop_key)).setText(key);
        ((EditText) RomTabs.dialog().findViewById(R.id.build_prop_value)).setText(value);
        RomTabs.yes();
    }

    private void editProperty(String key, String value) throws Exception {
        // A click on the row opens the value dialog for that key.
        row(key).performClick();
        ((EditText) RomTabs.dialog().findViewById(R.id.build_prop_value)).setText(value);
        RomTabs.yes();
    }

    @Test
    public void editAddAndDeleteEndInBuildProp() throws Exception {
        editProperty("dalvik.vm.heapsize", "1024m");
        addProperty("test.added.prop", "42");
        // The row's image deletes the property, and the confirmation follows.
        row("debug.atrace.tags.enableflags").findViewById(R.id.img).performClick();
        RomTabs.yes();

        String file = RomTabs.read(BUILD_PROP);
        // The check is for a whole line between newlines, so a longer key sharing the prefix
        // cannot pass.
        assertTrue(file.contains("\ndalvik.vm.heapsize=1024m\n"));
        assertTrue(file.contains("\ntest.added.prop=42\n"));
        // The file loses the line, but the list keeps the row marked as removed.
        assertFalse(file.contains("debug.atrace.tags.enableflags="));
        assertEquals("1024m", shown("dalvik.vm.heapsize"));
        assertEquals("42", shown("test.added.prop"));
        BuildPropAdapter adapter = (BuildPropAdapter) list().getAdapter();
        assertTrue(adapter.items.get(position("test.added.prop")).added);
        assertTrue(adapter.items.get(position("dalvik.vm.heapsize")).modified);
        assertTrue(adapter.items.get(position("debug.atrace.tags.enableflags")).removed);
    }

    @Test
    public void emptyKeyIsRefused() throws Exception {
        // With an empty key nothing is written, and the file stays exactly as before.
        String before = RomTabs.read(BUILD_PROP);
        addProperty("", "1");
        assertEquals(before, RomTabs.read(BUILD_PROP));
    }

    @Test
    public void presetIsApplied() throws Exception {
        tab.rootView.findViewById(R.id.button_predefined).performClick();
        // item 15 of the presets list: GPU rendering
        shadowOf(RomTabs.dialog()).clickOnItem(15);
        // The preset is applied in the background, so settle before reading the file.
        RomTabs.settle();
        assertTrue(RomTabs.read(BUILD_PROP).contains("\ndebug.composition.type=gpu\n"));
        assertEquals("gpu", shown("debug.composition.type"));
    }

    @Test
    public void restoreBringsBackTheBackup() throws Exception {
        // The file content is read before the backup, to compare after the restore.
        String backedUp = RomTabs.read(BUILD_PROP);
        tab.rootView.findViewById(R.id.button_backup).performClick();
        RomTabs.settle();
        // the backup is not writable by other apps
        for (File file : new File(tab.buildsPath).listFiles((dir, name) -> name.startsWith("build.") && !name.endsWith(".original")))
            assertFalse(file.toString(), Files.getPosixFilePermissions(file.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
        // A change after the backup, which the restore must undo.
        editProperty("dalvik.vm.heapgrowthlimit", "384m");
        assertTrue(RomTabs.read(BUILD_PROP).contains("\ndalvik.vm.heapgrowthlimit=384m\n"));

        tab.rootView.findViewById(R.id.button_restore).performClick();
        RomTabs.settle();
        // The restore dialog lists the files in a grid found inside its window.
        GridView files = RomTabs.find(RomTabs.dialog().getWindow().getDecorView(), GridView.class);
        assertNotNull(files);
        BaseAdapter adapter = (BaseAdapter) files.getAdapter();
        int backup = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            String name = ((StorageFile) adapter.getItem(i)).getName();
            // The last matching file is picked, with the same name rule as the permission check.
            if (name.startsWith("build.") && !name.endsWith(".original"))
                backup = i;
        }
        assertTrue("the backup is offered", backup != -1);
        // No row view is needed, since the click is handled by position.
        files.performItemClick(null, backup, backup);
        RomTabs.settle();
        assertEquals(backedUp, RomTabs.read(BUILD_PROP));
    }
}
