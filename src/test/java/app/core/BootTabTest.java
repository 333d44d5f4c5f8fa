package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import ccc71.rm.R;
import lib3c.ui.widgets.lib3c_drop_down;

// The boot animation tab with the animations of the web stand-in (stubs/web).
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BootTabTest {
    /**
     * The folder the web files are served from. The applied zip is compared byte for byte with its
     * copy here.
     */
    private static final String SERVED = "target/web/site/downloads.example/bootanimations/";
    private BootAnimationFragment tab;
    private ListView list;

    @Before
    public void openTab() throws Exception {
        // Each test opens the boot tab afresh, with the first category's list loaded.
        tab = RomTabs.open("boot", BootAnimationFragment.class);
        list = tab.rootView.findViewById(R.id.lv_animations);
    }

    private ArrayList<String> shown() {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.name)).getText().toString().trim());
        }
        return names;
    }

    @Test
    public void categoriesListServedAnimations() throws Exception {
        lib3c_drop_down categories = tab.rootView.findViewById(R.id.dd_category);
        // Android is the first category and is listed on opening. Picking Custom reloads the list
        // with its own animations.
        assertEquals(Arrays.asList("Android", "Custom"), Arrays.asList(categories.entries));
        assertEquals(Arrays.asList("Blue Dots", "Green Bars"), shown());
        RomTabs.pick(categories, "Custom");
        assertEquals(Arrays.asList("Red Glow"), shown());
    }

    @Test
    public void appliedAnimationIsInPlace() throws Exception {
        View row = list.getAdapter().getView(shown().indexOf("Green Bars"), null, list);
        // Settle before the click so the row is ready, and after it so the download and the copy
        // into /system have finished.
        RomTabs.settle();
        row.findViewById(R.id.menu_download).performClick();
        RomTabs.settle();
        assertArrayEquals(Files.readAllBytes(new File(SERVED + "android/Green-Bars-bootanimation.zip").toPath()),
                Files.readAllBytes(new File("/system/media/bootanimation.zip").toPath()));
    }

    @Test
    public void missingListingShowsNoAnimations() throws Exception {
        View progress = tab.rootView.findViewById(R.id.progress_indicator);
        // the web stand-in has no samsung folder: the listing answers 404
        tab.loadAnimations("https://downloads.example/bootanimations/samsung/");
        // The progress is visible while the listing is still loading, before settle.
        assertEquals(View.VISIBLE, progress.getVisibility());
        RomTabs.settle();
        assertEquals(View.GONE, progress.getVisibility());
        assertTrue(shown().isEmpty());
    }
}
