package ccc71.rm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.DocumentsContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.File;

import app.core.ActionCallback2;
import app.core.ExportSettingsTask;
import app.core.FileFactory;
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
		// Each test starts from an empty settings store.
		RomTabs.freshSettings();
	}

	@Test
	public void exportThenImportRestoresASetting() throws Exception {
		lib3c_ui_settings a = SettingsTest.openSettings(lib3c_help_fragment.class.getName());
		lib3c_help_fragment f = (lib3c_help_fragment) a.getSupportFragmentManager().findFragmentById(R.id.settings_container);
		String key = a.getString(R.string.PREFSKEY_TAB_STYLE);
		// The export holds 1, and the value is then changed to 2, so reading 1 after the import
		// shows it came from the zip.
		AppUtils.putPrefString(key, "1");
		// Settles so the write is done before the export reads the settings.
		RomTabs.settle();
		Uri uri = Uri.fromFile(new File(a.getCacheDir(), "export_test.zip"));
		new ExportSettingsTask(f, a, a, uri).executeParallel();
		RomTabs.settle();
		AppUtils.putPrefString(key, "2");
		RomTabs.settle();
		assertEquals("2", AppUtils.getPrefs().getString(key, null));
		// Completing the job directly reads the zip back into the settings, with no file picker
		// involved.
		new ZipJob(f, a, a, uri, 3, false).onComplete(true);
		RomTabs.settle();
		assertEquals("1", AppUtils.getPrefs().getString(key, null));
	}

	// the media store's files: one exported file in the cache folder, its id 42
	public static class MediaFiles extends ContentProvider {
		/**
		 * An in-memory database, rebuilt for each provider instance.
		 */
		private final SQLiteDatabase db = SQLiteDatabase.create(null);

		@Override
		public boolean onCreate() {
			db.execSQL("create table files (_id integer primary key, _data text, relative_path text)");
			// Row 42 points at settings.zip in the cache folder.
			db.execSQL("insert into files values (42, ?, 'Documents/')", new Object[] { getContext().getCacheDir() + "/settings.zip" });
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The caller's projection and selection are passed straight through, so a lookup by
			// _id finds row 42.
			return db.query("files", projection, selection, args, null, null, order);
		}

		@Override
		public String getType(Uri uri) { return null; }

		@Override
		public Uri insert(Uri uri, ContentValues values) { return null; }

		@Override
		public int delete(Uri uri, String selection, String[] args) { return 0; }

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/**
	 * Registers a provider for the documents interface under the authority, so a URI built for it
	 * is taken as a document URI.
	 */
	private static Uri document(lib3c_ui_settings a, String authority, String id) {
		ProviderInfo info = new ProviderInfo();
		info.authority = authority;
		info.packageName = authority;
		info.name = "DocumentsProvider";
		shadowOf(a.getPackageManager()).addOrUpdateProvider(info);
		shadowOf(a.getPackageManager()).addIntentFilterForProvider(new ComponentName(authority, info.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
		return DocumentsContract.buildDocumentUri(authority, id);
	}

	@Test
	public void exportedDocumentOpensItsFolder() throws Exception {
		lib3c_ui_settings a = SettingsTest.openSettings(lib3c_help_fragment.class.getName());
		lib3c_help_fragment f = (lib3c_help_fragment) a.getSupportFragmentManager().findFragmentById(R.id.settings_container);
		ExportSettingsTask task = new ExportSettingsTask(f, a, a, null);
		// a second volume: its folders lie under /storage (this one is missing, so its parent opens)
		new ActionCallback2(task, document(a, "com.android.externalstorage.documents", "1234-5678:Backups/settings.zip"), a, 8).onComplete(true);
		// The volume id before the colon maps to /storage/1234-5678.
		assertEquals(FileFactory.fromPath("/storage/1234-5678").getUri(), shadowOf(a).getNextStartedActivity().getData());
		// a media document of another type than video, image or audio is looked up by its id
		Robolectric.setupContentProvider(MediaFiles.class, "media");
		// The id after "document:" is looked up in the media provider registered above, and the
		// folder holding that row's file is opened.
		new ActionCallback2(task, document(a, "com.android.providers.media.documents", "document:42"), a, 8).onComplete(true);
		assertEquals(FileFactory.fromPath(a.getCacheDir().getPath()).getUri(), shadowOf(a).getNextStartedActivity().getData());
	}
}
