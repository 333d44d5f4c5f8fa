package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import lib3c.lib3c_root;

// The app's file layer on the device stand-in (run inside stubs/device/run, skipped elsewhere).
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileLayerTest {
	/**
	 * A scratch folder that is emptied before and after each test.
	 */
	private static final String TMP = "/data/local/tmp/file_layer_test";
	private Context context;

	@Before
	public void inStandIn() {
		// Assume skips the test, not fails it, when DEVICE_ROOT is not set, so builds elsewhere
		// still pass.
		Assume.assumeTrue("runs inside stubs/device/run", System.getenv("DEVICE_ROOT") != null);
		context = RuntimeEnvironment.getApplication();
		lib3c_root.setAppContext(context);
		// Root must be granted, since every later step uses it.
		assertTrue(lib3c_root.requestRoot());
		// tests run before may still hold /system read-write: release every hold
		for (int i = 0; i < 20 && new File("/system").canWrite(); i++)
			lib3c_root.remountFileSystem("/system", false);
		// Starts from an empty scratch folder. makeDirectory must succeed, or the listings below
		// would not be for this folder.
		lib3c_root.removeFile(TMP, true);
		assertTrue(lib3c_root.makeDirectory(TMP));
	}

	@After
	public void putBack() {
		// @After runs even when the assumption in setup skipped the test, so the same guard is
		// needed here.
		if (System.getenv("DEVICE_ROOT") == null)
			return;
		lib3c_root.removeFile(TMP, true);
		// Leaves /system read-only for the next test.
		lib3c_root.remountFileSystem("/system", false);
	}

	/**
	 * A later entry with the same name replaces an earlier one.
	 */
	private static HashMap<String, StorageFile> byName(StorageFile[] files) {
		HashMap<String, StorageFile> map = new HashMap<>();
		for (StorageFile file : files)
			map.put(file.getName(), file);
		return map;
	}

	// a zip of name/content pairs (no content: a folder entry)
	private static void zip(String path, String... entries) throws Exception {
		try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(path))) {
			// The entries must come in name and content pairs.
			for (int i = 0; i < entries.length; i += 2) {
				out.putNextEntry(new java.util.zip.ZipEntry(entries[i]));
				if (entries[i + 1] != null)
					out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
				out.closeEntry();
			}
		}
	}

	/**
	 * Reads to the end, closes the stream, and decodes the text as UTF-8.
	 */
	private static String text(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1)
			out.write(buffer, 0, count);
		in.close();
		return out.toString("UTF-8");
	}

	// listing through ls over root

	@Test
	public void rootFileLists() throws Exception {
		ArchiveFile fonts = FileFactory.create("/system/fonts");
		// A path under /system is served through root, not through plain file access.
		assertTrue(fonts instanceof RootFile);
		HashMap<String, StorageFile> files = byName(fonts.listFiles());
		assertTrue(files.keySet().containsAll(Arrays.asList("Roboto-Regular.ttf", "DroidSansMono.ttf")));
		ArchiveFile roboto = (ArchiveFile) files.get("Roboto-Regular.ttf");
		assertTrue(roboto.isFile());
		// The length from the ls listing must match the real file size.
		assertEquals(new File("/system/fonts/Roboto-Regular.ttf").length(), roboto.length());

		HashMap<String, StorageFile> apps = byName(FileFactory.create("/system/app").listFiles());
		assertTrue(((ArchiveFile) apps.get("Gallery")).isDirectory());
		// A missing folder lists as null, not as an empty array.
		assertNull(FileFactory.create("/system/missing").listFiles());
		// browse order: folders first, then names
		StorageFile[] system = FileFactory.create("/system").listFiles();
		// The sort uses the files' natural order. The loop checks it puts folders first, then
		// names ignoring case.
		Arrays.sort(system);
		for (int i = 1; i < system.length; i++) {
			ArchiveFile previous = (ArchiveFile) system[i - 1];
			ArchiveFile next = (ArchiveFile) system[i];
			assertTrue(previous.isDirectory() && !next.isDirectory()
					|| previous.isDirectory() == next.isDirectory() && previous.getName().compareToIgnoreCase(next.getName()) <= 0);
		}
		// The ends are checked too, so /system must hold at least one folder and one file.
		assertTrue(((ArchiveFile) system[0]).isDirectory());
		assertFalse(((ArchiveFile) system[system.length - 1]).isDirectory());

		// names with spaces and links
		assertTrue(lib3c_root.writeFile("x", TMP + "/a b.txt"));
		// The result counts as success when it starts with 0.
		assertTrue(lib3c_root.runRootCommand("ln -s /system/etc/fonts.xml " + TMP + "/fonts").startsWith("0"));
		files = byName(FileFactory.create(TMP).listFiles());
		assertEquals(TMP + "/a b.txt", files.get("a b.txt").getPath());
		// Length 1 is the single byte written, read through ls despite the space in the name.
		assertEquals(1, files.get("a b.txt").length());
		// The canonical path of a link is its target.
		assertEquals("/system/etc/fonts.xml", files.get("fonts").getCanonicalPath());
		assertTrue(((ArchiveFile) files.get("fonts")).isLink());
	}

	@Test
	public void rootFileOperations() throws Exception {
		RootFile file = new RootFile("/system/etc/test.txt");
		assertFalse(file.exists());
		// /system is read-only until remounted
		assertNull(new RootFile("/system/etc/test.txt").openOutputStream());
		// Remounting by a path under /system is enough to write in /system/etc.
		assertTrue(lib3c_root.remountFileSystem("/system/etc", true));
		java.io.OutputStream out = file.openOutputStream();
		out.write("hello".getBytes(StandardCharsets.UTF_8));
		out.close();
		assertTrue(new RootFile("/system/etc/test.txt").exists());
		assertEquals("hello", text(new RootFile("/system/etc/test.txt").openInputStream()));

		RootFile renamed = new RootFile("/system/etc/test2.txt");
		assertEquals("/system/etc/test.txt", file.getAbsolutePath());
		assertEquals("/system/etc/test.txt", file.getCanonicalPath());
		// After renameTo, the same object holds the new path, as the checks below show.
		assertTrue(file.renameTo(renamed));
		assertEquals("/system/etc/test2.txt", file.getPath());
		assertEquals("/system/etc/test2.txt", file.getAbsolutePath());
		assertEquals("/system/etc/test2.txt", file.getCanonicalPath());
		assertTrue(file.delete());
		assertFalse(new File("/system/etc/test2.txt").exists());

		RootFile dir = new RootFile(TMP + "/x/y");
		// The missing parent x is created as well.
		assertTrue(dir.mkdirs(true));
		assertTrue(dir.isDirectory());
		assertTrue(FileFactory.create(TMP + "/x/y").canWrite());
		// canWrite is false for a folder that does not exist.
		assertFalse(FileFactory.create(TMP + "/x/z").canWrite());

		// a copy that fails on writing (a full disk) is no success
		assertTrue(lib3c_root.writeFile("x", TMP + "/a.txt"));
		// /dev/full can be opened, but every write to it fails.
		assertFalse(FileUtils.copyFile(context, new RootFile(TMP + "/a.txt"), new RootFile("/dev/full"), null, new byte[4096]));
	}

	// archives

	@Test
	public void zipEntries() throws Exception {
		String archive = TMP + "/anim.zip";
		// Only part0/ has a folder entry. The two png files must list under it.
		zip(archive, "desc.txt", "320 480 10\np 1 0 part0\n", "part0/", null, "part0/00000.png", "png", "part0/00001.png", "png");
		StorageFile zip = FileFactory.create("zip://" + archive);
		HashMap<String, StorageFile> top = byName(zip.listFiles());
		assertEquals(new java.util.HashSet<>(Arrays.asList("desc.txt", "part0")), top.keySet());
		assertTrue(((ArchiveFile) top.get("part0")).isDirectory());
		// A folder inside a zip counts as writable, while a folder it does not hold does not
		// exist.
		assertTrue(FileFactory.create("zip://" + archive + ":part0").canWrite());
		assertFalse(FileFactory.create("zip://" + archive + ":part1").exists());
		assertEquals("320 480 10\np 1 0 part0\n", text(top.get("desc.txt").openInputStream()));
		assertEquals(2, FileFactory.create("zip://" + archive + ":part0").listFiles().length);

		zip(TMP + "/with.apk", "AndroidManifest.xml", "m", "classes.dex", "dex\n035");
		zip(TMP + "/without.apk", "AndroidManifest.xml", "m");
		ZipArchiveReader apk = new ZipArchiveReader(TMP + "/with.apk", true);
		assertNotNull(apk.findEntry("classes.dex"));
		apk.close();
		apk = new ZipArchiveReader(TMP + "/without.apk", true);
		assertNull(apk.findEntry("classes.dex"));
		apk.close();
		// the end record of a zip without comment is the last 22 bytes, also when no comment is allowed
		try (java.io.RandomAccessFile raf = new java.io.RandomAccessFile(TMP + "/with.apk", "r")) {
			assertEquals(raf.length() - 22, MiscUtils.findEndOfCentralDirectory(raf, 0).second);
		}
	}

	@Test
	public void tarEntries() throws Exception {
		// Run from /system, so the entry names are relative: etc/ and build.prop.
		assertTrue(lib3c_root.runRootCommand("cd /system && tar -cf " + TMP + "/t.tar etc build.prop").startsWith("0"));
		TarInputStream tar = new TarInputStream(new FileInputStream(TMP + "/t.tar"));
		ArrayList<String> names = new ArrayList<>();
		AvailabilityChecker entry;
		String buildProp = null;
		while ((entry = tar.getNextEntry()) != null) {
			names.add(entry.describe());
			if (entry.describe().equals("build.prop"))
				buildProp = text(new java.io.FilterInputStream(tar) {
					@Override
					public void close() {
					}
				});
		}
		tar.closeStream();
		assertTrue(names.containsAll(Arrays.asList("etc/", "etc/fonts.xml", "build.prop")));
		assertEquals(new String(Files.readAllBytes(new File("/system/build.prop").toPath()), StandardCharsets.UTF_8), buildProp);

		// the archive seeks back by reopening the file, and closes the reader it leaves
		TarArchive archive = new TarArchive(TMP + "/t.tar");
		archive.reload();
		TarInputStream first = archive.reader;
		// Reading an entry makes the archive reopen the file, so a new reader takes the place of
		// the first.
		assertEquals(buildProp, text(archive.openStream(archive.openEntry("build.prop"))));
		assertNotSame(first, archive.reader);
		// The replaced reader must be closed, so skip on it throws.
		try {
			first.skip(1);
			fail("the replaced reader is still open");
		} catch (java.io.IOException expected) {
		}
		archive.reader.closeStream();
	}

	// deodex: the dex comes back from the vdex into the apk, the odex files go

	@Test
	public void integrateClassesDex() throws Exception {
		// an odexed app of its own: apk without dex, odex and vdex (holding the dex) in oat/<arch>
		String dir = "/system/app/FileLayerTest";
		String oat = dir + "/oat/" + SystemHelper.getCpuArchitecture();
		zip(TMP + "/app.apk", "AndroidManifest.xml", "m");
		Files.write(new File(TMP + "/app.odex").toPath(), "oat\n199\0odex".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(TMP + "/app.vdex").toPath(), "vdex027\0dex body".getBytes(StandardCharsets.UTF_8));
		// The app folder is under /system. It is writable only for the copies and read-only again
		// before deodexing, so the deodex has to remount on its own.
		assertTrue(lib3c_root.remountFileSystem(dir, true));
		try {
			assertTrue(lib3c_root.makeDirectory(oat));
			assertTrue(lib3c_root.copyFile(TMP + "/app.apk", dir + "/FileLayerTest.apk"));
			assertTrue(lib3c_root.copyFile(TMP + "/app.odex", oat + "/FileLayerTest.odex"));
			assertTrue(lib3c_root.copyFile(TMP + "/app.vdex", oat + "/FileLayerTest.vdex"));
			assertTrue(lib3c_root.remountFileSystem(dir, false));
			deodex(dir + "/FileLayerTest.apk");
		} finally {
			lib3c_root.remountFileSystem(dir, true);
			lib3c_root.removeFile(dir, true);
			lib3c_root.remountFileSystem(dir, false);
		}
		assertFalse(new File(dir).exists());
	}

	private void deodex(String apk) throws Exception {
		String odex = MiscUtils.getOdexPath(apk);
		assertTrue(new File(odex).exists());
		// With the third argument false, the call only reports that a rebuild is needed. With true
		// it does the rebuild and returns null.
		assertEquals("Requires rebuild classes.dex", MiscUtils.integrateClassesDex(context, apk, false, false));

		assertNull(MiscUtils.integrateClassesDex(context, apk, true, false));
		ZipArchiveReader reader = new ZipArchiveReader(apk, true);
		assertNotNull(reader.findEntry("classes.dex"));
		assertNotNull(reader.findEntry("AndroidManifest.xml"));
		// The new classes.dex is checked by its content, not only by its presence.
		assertEquals("dex\n035\0dex body", text(reader.openEntry(reader.findEntry("classes.dex"))));
		reader.close();
		// Both the odex and the vdex are deleted after the dex is put back.
		assertFalse(new File(odex).exists());
		assertFalse(new File(odex.replace(".odex", ".vdex")).exists());
		// /system is read-only again
		assertFalse(lib3c_root.writeFile("x", "/system/app/FileLayerTest/x"));
	}

	// text files, magisk detection, search words

	@Test
	public void textMagiskAndFilters() throws Exception {
		assertEquals(Files.readAllLines(new File("/system/build.prop").toPath()), Arrays.asList(TextFileReader.readLines("/system/build.prop")));
		// A missing file reads as no lines through readLines, but as null through readFile.
		assertEquals(0, TextFileReader.readLines("/system/missing.prop").length);
		assertNull(TextFileReader.readFile("/system/missing.prop"));

		assertTrue(FileEntries.lookup("/system/build.prop").exists());
		assertFalse(FileEntries.lookup("/data/adb/magisk").exists());
		AvailabilityChecker magisk = new AvailabilityChecker(context);
		assertFalse(magisk.hasMagisk());
		assertFalse(magisk.ensureModule());
		// Without magisk, a path resolves to itself.
		assertEquals("/system/build.prop", magisk.resolvePath("/system/build.prop"));

		// favourite folders: with root the defaults start at the root folder
		FavoritesDatabase favorites = new FavoritesDatabase(context, 0);
		String[] names = favorites.getFavoriteNames();
		String[] paths = favorites.getFavoritePaths();
		favorites.close();
		assertEquals("/", paths[Arrays.asList(names).indexOf("Root")]);
		// net folders of an old table without a secure column: only the old code 3 is secure
		android.database.sqlite.SQLiteDatabase old = android.database.sqlite.SQLiteDatabase.create(null);
		old.execSQL("create table explorer_net_folders (name text, type text, domain text, user text, password text, server text, path text)");
		old.execSQL("insert into explorer_net_folders values ('plain', '1', '', 'me', 'pw', 'ftp.example', '/'), ('tls', '3', '', 'me', 'pw', 'ftp.example', '/')");
		FavoritesDatabase nets = new FavoritesDatabase(context, old);
		nets.loadNetFolders("explorer_net_folders");
		// The rows are looked up by name in the loaded map.
		assertFalse(((NetFolderEntry) nets.map.get("plain")).secure);
		assertTrue(((NetFolderEntry) nets.map.get("tls")).secure);
		old.close();

		FilterStore store = new FilterStore(context);
		assertTrue(store.addFilter("build"));
		// A word already stored is not added a second time.
		assertFalse(store.addFilter("build"));
		assertTrue(store.addFilter("font"));
		Cursor cursor = store.getFilters(FilterStore.DEFAULT_GROUP);
		assertEquals(2, cursor.getCount());
		// The filter fo matches font but not build. The word is in the last column.
		FilteredCursor filtered = new FilteredCursor(cursor, "fo");
		assertEquals(1, filtered.getCount());
		assertTrue(filtered.moveToFirst());
		assertEquals("font", filtered.getString(filtered.getColumnCount() - 1));
		cursor.close();
		store.release();
	}
}
