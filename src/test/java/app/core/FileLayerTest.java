package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
	private static final String TMP = "/data/local/tmp/file_layer_test";
	private Context context;

	@Before
	public void inStandIn() {
		Assume.assumeTrue("runs inside stubs/device/run", System.getenv("DEVICE_ROOT") != null);
		context = RuntimeEnvironment.getApplication();
		lib3c_root.setAppContext(context);
		assertTrue(lib3c_root.requestRoot());
		lib3c_root.removeFile(TMP, true);
		assertTrue(lib3c_root.makeDirectory(TMP));
	}

	@After
	public void putBack() {
		if (System.getenv("DEVICE_ROOT") == null)
			return;
		lib3c_root.removeFile(TMP, true);
		lib3c_root.remountFileSystem("/system", false);
	}

	private static HashMap<String, StorageFile> byName(StorageFile[] files) {
		HashMap<String, StorageFile> map = new HashMap<>();
		for (StorageFile file : files)
			map.put(file.getName(), file);
		return map;
	}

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
		assertTrue(fonts instanceof RootFile);
		HashMap<String, StorageFile> files = byName(fonts.listFiles());
		assertTrue(files.keySet().containsAll(Arrays.asList("Roboto-Regular.ttf", "DroidSansMono.ttf")));
		ArchiveFile roboto = (ArchiveFile) files.get("Roboto-Regular.ttf");
		assertTrue(roboto.isFile());
		assertEquals(new File("/system/fonts/Roboto-Regular.ttf").length(), roboto.length());

		HashMap<String, StorageFile> apps = byName(FileFactory.create("/system/app").listFiles());
		assertTrue(((ArchiveFile) apps.get("Gallery")).isDirectory());
		assertNull(FileFactory.create("/system/missing").listFiles());
		// browse order: folders first, then names
		StorageFile[] system = FileFactory.create("/system").listFiles();
		Arrays.sort(system);
		assertEquals("app", system[0].getName());
		assertEquals("build.prop", system[system.length - 1].getName());

		// names with spaces and links
		assertTrue(lib3c_root.writeFile("x", TMP + "/a b.txt"));
		assertTrue(lib3c_root.runRootCommand("ln -s /system/etc/fonts.xml " + TMP + "/fonts").startsWith("0"));
		files = byName(FileFactory.create(TMP).listFiles());
		assertEquals(TMP + "/a b.txt", files.get("a b.txt").getPath());
		assertEquals(1, files.get("a b.txt").length());
		assertEquals("/system/etc/fonts.xml", files.get("fonts").getCanonicalPath());
		assertTrue(((ArchiveFile) files.get("fonts")).isLink());
	}

	@Test
	public void rootFileOperations() throws Exception {
		RootFile file = new RootFile("/system/etc/test.txt");
		assertFalse(file.exists());
		// /system is read-only until remounted
		assertNull(new RootFile("/system/etc/test.txt").openOutputStream());
		assertTrue(lib3c_root.remountFileSystem("/system/etc", true));
		java.io.OutputStream out = file.openOutputStream();
		out.write("hello".getBytes(StandardCharsets.UTF_8));
		out.close();
		assertTrue(new RootFile("/system/etc/test.txt").exists());
		assertEquals("hello", text(new RootFile("/system/etc/test.txt").openInputStream()));

		RootFile renamed = new RootFile("/system/etc/test2.txt");
		assertTrue(file.renameTo(renamed));
		assertEquals("/system/etc/test2.txt", file.getPath());
		assertTrue(file.delete());
		assertFalse(new File("/system/etc/test2.txt").exists());

		RootFile dir = new RootFile(TMP + "/x/y");
		assertTrue(dir.mkdirs(true));
		assertTrue(dir.isDirectory());
		assertTrue(FileFactory.create(TMP + "/x/y").canWrite());
		assertFalse(FileFactory.create(TMP + "/x/z").canWrite());
	}

	// archives

	@Test
	public void zipEntries() throws Exception {
		StorageFile zip = FileFactory.create("zip:///system/media/bootanimation.zip");
		HashMap<String, StorageFile> top = byName(zip.listFiles());
		assertEquals(new java.util.HashSet<>(Arrays.asList("desc.txt", "part0")), top.keySet());
		assertTrue(((ArchiveFile) top.get("part0")).isDirectory());
		assertTrue(FileFactory.create("zip:///system/media/bootanimation.zip:part0").canWrite());
		assertFalse(FileFactory.create("zip:///system/media/bootanimation.zip:part1").exists());
		assertEquals("320 480 10\np 1 0 part0\n", text(top.get("desc.txt").openInputStream()));
		assertEquals(2, FileFactory.create("zip:///system/media/bootanimation.zip:part0").listFiles().length);

		ZipArchiveReader apk = new ZipArchiveReader("/system/app/Calculator/Calculator.apk", true);
		assertNotNull(apk.findEntry("classes.dex"));
		apk.close();
		apk = new ZipArchiveReader("/system/app/Gallery/Gallery.apk", true);
		assertNull(apk.findEntry("classes.dex"));
		apk.close();
	}

	@Test
	public void tarEntries() throws Exception {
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
	}

	// deodex: the dex comes back from the vdex into the apk, the odex files go

	@Test
	public void integrateClassesDex() throws Exception {
		// other tests see the tree as it was
		assertTrue(lib3c_root.runRootCommand("cp -a /system/app/Gallery " + TMP + "/Gallery").startsWith("0"));
		try {
			deodexGallery();
		} finally {
			lib3c_root.remountFileSystem("/system/app", true);
			lib3c_root.runRootCommand("rm -rf /system/app/Gallery && cp -a " + TMP + "/Gallery /system/app/Gallery");
			lib3c_root.remountFileSystem("/system/app", false);
		}
		assertTrue(new File("/system/app/Gallery/oat").isDirectory());
	}

	private void deodexGallery() throws Exception {
		String apk = "/system/app/Gallery/Gallery.apk";
		String odex = MiscUtils.getOdexPath(apk);
		assertTrue(new File(odex).exists());
		assertEquals("Requires rebuild classes.dex", MiscUtils.integrateClassesDex(context, apk, false, false));

		assertNull(MiscUtils.integrateClassesDex(context, apk, true, false));
		ZipArchiveReader reader = new ZipArchiveReader(apk, true);
		assertNotNull(reader.findEntry("classes.dex"));
		assertNotNull(reader.findEntry("AndroidManifest.xml"));
		assertTrue(text(reader.openEntry(reader.findEntry("classes.dex"))).startsWith("dex\n035"));
		reader.close();
		assertFalse(new File(odex).exists());
		assertFalse(new File(odex.replace(".odex", ".vdex")).exists());
		// /system is read-only again
		assertFalse(lib3c_root.writeFile("x", "/system/app/Gallery/x"));
	}

	// text files, magisk detection, search words

	@Test
	public void textMagiskAndFilters() {
		assertTrue(Arrays.asList(TextFileReader.readLines("/system/build.prop")).contains("ro.product.model=Example Phone"));
		assertEquals(0, TextFileReader.readLines("/system/missing.prop").length);
		assertNull(TextFileReader.readFile("/system/missing.prop"));

		assertTrue(FileEntries.lookup("/system/build.prop").exists());
		assertFalse(FileEntries.lookup("/data/adb/magisk").exists());
		AvailabilityChecker magisk = new AvailabilityChecker(context);
		assertFalse(magisk.hasMagisk());
		assertFalse(magisk.ensureModule());
		assertEquals("/system/build.prop", magisk.resolvePath("/system/build.prop"));

		// favourite folders: with root the defaults start at the root folder
		FavoritesDatabase favorites = new FavoritesDatabase(context, 0);
		String[] names = favorites.getFavoriteNames();
		String[] paths = favorites.getFavoritePaths();
		favorites.close();
		assertEquals("/", paths[Arrays.asList(names).indexOf("Root")]);

		FilterStore store = new FilterStore(context);
		assertTrue(store.addFilter("build"));
		assertFalse(store.addFilter("build"));
		assertTrue(store.addFilter("font"));
		Cursor cursor = store.getFilters(FilterStore.DEFAULT_GROUP);
		assertEquals(2, cursor.getCount());
		FilteredCursor filtered = new FilteredCursor(cursor, "fo");
		assertEquals(1, filtered.getCount());
		assertTrue(filtered.moveToFirst());
		assertEquals("font", filtered.getString(filtered.getColumnCount() - 1));
		cursor.close();
		store.release();
	}
}
