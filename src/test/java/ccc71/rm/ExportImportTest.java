package ccc71.rm;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.File;

import app.core.ExportSettingsTask;
import app.core.RomTabs;
import app.core.ZipJob;
import core.AppUtils;
import lib3c.ui.settings.fragments.lib3c_help_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ExportImportTest {
	@Before
	public void setUp() {
		RomTabs.freshSettings();
	}

	@Test
	public void exportThenImportRestoresASetting() throws Exception {
		lib3c_ui_settings a = SettingsTest.openSettings(lib3c_help_fragment.class.getName());
		lib3c_help_fragment f = (lib3c_help_fragment) a.getSupportFragmentManager().findFragmentById(R.id.settings_container);
		String key = a.getString(R.string.PREFSKEY_TAB_STYLE);
		AppUtils.putPrefString(key, "1");
		RomTabs.settle();
		Uri uri = Uri.fromFile(new File(a.getCacheDir(), "export_test.zip"));
		new ExportSettingsTask(f, a, a, uri).executeParallel();
		RomTabs.settle();
		AppUtils.putPrefString(key, "2");
		RomTabs.settle();
		assertEquals("2", AppUtils.getPrefs().getString(key, null));
		new ZipJob(f, a, a, uri, 3, false).onComplete(true);
		RomTabs.settle();
		assertEquals("1", AppUtils.getPrefs().getString(key, null));
	}
}
