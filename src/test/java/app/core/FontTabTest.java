package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ccc71.rm.R;
import lib3c.app.rom.manager.activities.at_font_downloader;
import lib3c.ui.widgets.lib3c_drop_down;

// The font tab and the font downloader on the device and web stand-ins.
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FontTabTest {
    private static final String FONTS_XML = "/system/etc/fonts.xml";
    private static final String ROBOTO = "/system/fonts/Roboto-Regular.ttf";

    private static byte[] bytes(String path) throws Exception {
        return Files.readAllBytes(new File(path).toPath());
    }

    /**
     * Collects the family names declared in fonts.xml; a family whose first attribute is not name
     * is not counted.
     */
    private static TreeSet<String> families() throws Exception {
        TreeSet<String> names = new TreeSet<>();
        Matcher m = Pattern.compile("<family name=\"([^\"]+)\"").matcher(RomTabs.read(FONTS_XML));
        while (m.find())
            names.add(m.group(1));
        return names;
    }

    @Test
    public void tabListsFamiliesAndChoiceBecomesDefault() throws Exception {
        FontChangerFragment tab = RomTabs.open("font", FontChangerFragment.class);
        lib3c_drop_down families = tab.rootView.findViewById(R.id.dd_default_font);
        // Compared as sets, so the drop-down's order and any repeated entry do not matter.
        assertEquals(families(), new TreeSet<>(Arrays.asList(families.entries)));

        RomTabs.pick(families, "serif");
        String xml = RomTabs.read(FONTS_XML);
        // the first family is the default one; it names Roboto-Regular.ttf, now the serif font
        Matcher first = Pattern.compile("<family[^>]*>\\s*<font[^>]*>([^<]+)</font>").matcher(xml);
        assertTrue(first.find());
        assertEquals("Roboto-Regular.ttf", first.group(1));
        // Picking serif copies the serif file's bytes over Roboto-Regular.ttf, and the default
        // family keeps naming that file.
        assertArrayEquals(bytes("/system/fonts/NotoSerif-Regular.ttf"), bytes(ROBOTO));
        // The first change keeps the stock fonts.xml beside the live one as .original, identical
        // to the stub's copy.
        assertEquals(RomTabs.read("stubs/device/system/etc/fonts.xml"), RomTabs.read(FONTS_XML + ".original"));
        assertTrue(new File(ROBOTO + ".original").exists());
        // Swapping the default font neither adds nor drops a family from the list.
        assertEquals(families(), new TreeSet<>(Arrays.asList(families.entries)));

        // the stock family puts the original font back
        RomTabs.pick(families, "sans-serif");
        // Going back to the stock family restores Roboto from its .original copy.
        assertArrayEquals(bytes(ROBOTO + ".original"), bytes(ROBOTO));
    }

    /**
     * Binds each row fresh, with no recycled view, and settles so anything the binding queued has
     * run before the row's buttons are read.
     */
    private static View row(FontListAdapter adapter, ListView list, String name) throws Exception {
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (((TextView) row.findViewById(R.id.name)).getText().toString().equals(name)) {
                RomTabs.settle();
                return row;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void downloaderInstallsAndDeletesServedFont() throws Exception {
        at_font_downloader downloader = Robolectric.buildActivity(at_font_downloader.class).setup().get();
        RomTabs.settle();
        ListView list = downloader.findViewById(R.id.lv_fonts);
        FontListAdapter adapter = (FontListAdapter) list.getAdapter();
        // The adapter is keyed by each served font's download URL.
        assertEquals(new TreeSet<>(Arrays.asList(
                "https://downloads.example/fonts/download/AirySans-Regular.ttf",
                "https://downloads.example/fonts/download/AngledSans-Regular.ttf")),
                new TreeSet<>(Arrays.asList(adapter.keys)));

        View row = row(adapter, list, "AngledSans");
        View install = row.findViewById(R.id.menu_download), delete = row.findViewById(R.id.menu_delete);
        assertEquals(View.VISIBLE, install.getVisibility());
        install.performClick();
        // Installing asks for confirmation first.
        RomTabs.yes();
        assertTrue(new File("/system/fonts/AngledSans-Regular.ttf").exists());
        assertTrue(RomTabs.read(FONTS_XML).contains("<family name=\"AngledSans-Regular\">"));
        // The same row view swaps its buttons in place once the font is installed.
        assertEquals(View.GONE, install.getVisibility());
        assertEquals(View.VISIBLE, delete.getVisibility());

        // Deleting needs no confirmation; settling is enough.
        delete.performClick();
        RomTabs.settle();
        assertFalse(new File("/system/fonts/AngledSans-Regular.ttf").exists());
        assertFalse(RomTabs.read(FONTS_XML).contains("AngledSans"));
        assertEquals(View.VISIBLE, install.getVisibility());
    }

    @Test
    public void pageTheServerLacksListsNothing() throws Exception {
        at_font_downloader downloader = Robolectric.buildActivity(at_font_downloader.class).setup().get();
        RomTabs.settle();
        // Page B is not served, so loading it fails: the list stays empty and the progress
        // indicator is hidden again.
        RomTabs.pick(downloader.findViewById(R.id.dd_page_letter), "B");
        assertEquals(0, downloader.<ListView>findViewById(R.id.lv_fonts).getAdapter().getCount());
        assertEquals(View.GONE, downloader.findViewById(R.id.progress_indicator).getVisibility());
        boolean logged = false;
        // The failure must be logged under this tag with the exact URL, and the cause must be a
        // FileNotFoundException.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("3c.app.rom"))
            logged |= item.msg.equals("Failed to load https://vendor.example/fonts/fonts-b-1.html")
                    && item.throwable instanceof FileNotFoundException;
        assertTrue(logged);
    }
}
