package lib3c;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.core.RootShell;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Base64;

// The root layer on the device stand-in: run inside stubs/device/run (skipped elsewhere, so no
// root command ever touches the machine's own mounts).
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class lib3c_rootTest {
	private static final String TMP = "/data/local/tmp/lib3c_root_test";
	private String deviceRoot;

	@Before
	public void inStandIn() {
		deviceRoot = System.getenv("DEVICE_ROOT");
		// This skips the test instead of failing it unless DEVICE_ROOT is set and
		// /system/build.prop exists.
		Assume.assumeTrue("runs inside stubs/device/run", deviceRoot != null && new File("/system/build.prop").exists());
		assertTrue(lib3c_root.requestRoot());
		releaseSystem();
		lib3c_root.removeFile(TMP, true);
		assertTrue(lib3c_root.makeDirectory(TMP));
	}

	@After
	public void putBack() {
		// A skipped test created nothing, so there is nothing to undo.
		if (deviceRoot == null)
			return;
		lib3c_root.removeFile(TMP, true);
		lib3c_root.remountFileSystem("/system", false);
	}

	// tests run before may still hold /system read-write: release every hold
	static void releaseSystem() {
		// Remount holds nest, so one read-only remount may not release /system. Remounting repeats
		// until it is not writable, capped at 20 so it cannot loop forever.
		for (int i = 0; i < 20 && new File("/system").canWrite(); i++)
			lib3c_root.remountFileSystem("/system", false);
	}

	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}

	// root

	@Test
	public void requestRootAsksSu() {
		assertTrue(lib3c_root.requestRoot());
		assertTrue(lib3c_root.rootReady && lib3c_root.rooted && lib3c_root.isRooted && lib3c_root.hasRoot);
		assertTrue(lib3c_root.isRootUsable());
		String id = lib3c_root.runRootCommand("id -u");
		// Output starts with the exit status ("3" for exit 3), followed by the command output, so
		// "id -u" gives "0\n0".
		assertEquals("0\n0", id);
		assertTrue(lib3c_root.runRootCommand("(exit 3)").startsWith("3"));
		ArrayList<String> mounts = lib3c_root.runRootCommandLines("mount");
		assertNotNull(mounts);
		assertTrue(String.join("\n", mounts).contains(" /system "));
	}

	@Test
	public void rootShellRunsCommands() throws Exception {
		ArrayList<String> out = new RootShell("cat /system/build.prop", true).run(15000).getOutput();
		assertEquals(Files.readAllLines(new File("/system/build.prop").toPath()), out);
		out = new RootShell("echo plain sh", false).run(15000).getOutput();
		assertEquals("plain sh", out.get(0));
		out = new RootShell("getprop ro.build.id", true).run(15000).getOutput();
		assertTrue(Files.readAllLines(new File("/system/build.prop").toPath()).contains("ro.build.id=" + out.get(0)));
	}

	// /system of the scratch tree

	@Test
	public void rootCommandChangesOnlyTheScratchTree() throws Exception {
		String committed = read("stubs/device/system/build.prop");
		assertTrue(lib3c_root.copyFile("/system/build.prop", TMP + "/build.prop"));
		// The backup is copied before /system becomes writable. The finally block restores it even
		// if a check fails.
		assertTrue(lib3c_root.remountFileSystem("/system/build.prop", true));
		try {
			changeOnlyScratch(committed);
		} finally {
			// other tests see the tree as it was
			lib3c_root.copyFile(TMP + "/build.prop", "/system/build.prop");
		}
	}

	private void changeOnlyScratch(String committed) throws Exception {
		assertTrue(lib3c_root.runRootCommand("echo ro.test.standin=1 >> /system/build.prop").startsWith("0"));
		assertTrue(read(deviceRoot + "/system/build.prop").contains("ro.test.standin=1\n"));
		assertTrue(read("/system/build.prop").contains("ro.test.standin=1\n"));
		// The committed copy read by relative path must stay byte for byte the same.
		assertEquals(committed, read("stubs/device/system/build.prop"));
		// the machine's own /system, seen through a plain bind of / (no sub-mounts), stays empty
		String host = "/cache/hostroot";
		// A bind of / carries no sub-mounts, so an empty /system here shows the write reached only
		// the tree under DEVICE_ROOT.
		assertTrue(lib3c_root.runRootCommand("mkdir -p " + host + " && mount --bind / " + host).startsWith("0"));
		try {
			String[] names = new File(host + "/system").list();
			assertNotNull(names);
			assertEquals(0, names.length);
		} finally {
			// unmounted before anything else, and only an empty folder is removed
			lib3c_root.runRootCommand("umount " + host + " && rmdir " + host);
		}
	}

	@Test
	public void remountReadOnlyMakesWritesFail() throws Exception {
		String before = read("/system/build.prop");
		assertTrue(lib3c_root.remountFileSystem("/system/build.prop", false));
		assertFalse(lib3c_root.writeFile("ro.x=1\n", "/system/lib3c_root_test.prop"));
		assertFalse(lib3c_root.copyFile("/system/build.prop", "/system/lib3c_root_test.copy"));
		assertFalse(new File("/system/lib3c_root_test.copy").exists());
		assertEquals(before, read("/system/build.prop"));

		// Remounting a path below /system acts on its mount point, /system (see getMountPoint
		// below).
		assertTrue(lib3c_root.remount("/system/fonts/", true));
		assertTrue(lib3c_root.writeFile("ro.x=1\n", "/system/lib3c_root_test.prop"));
		assertEquals("ro.x=1\n", read("/system/lib3c_root_test.prop"));
		assertTrue(lib3c_root.copyFile("/system/build.prop", "/system/lib3c_root_test.copy"));
		assertEquals(before, read("/system/lib3c_root_test.copy"));
		assertTrue(lib3c_root.removeFile("/system/lib3c_root_test.prop", false));
		assertTrue(lib3c_root.removeFile("/system/lib3c_root_test.copy", false));

		// nested: an inner read-only remount keeps /system writable for the outer one
		assertTrue(lib3c_root.remountFileSystem("/system/app/Calculator/Calculator.apk", true));
		assertTrue(lib3c_root.remountFileSystem("/system/app/Calculator/Calculator.apk", false));
		assertTrue(lib3c_root.writeFile("x", "/system/lib3c_root_test.prop"));
		assertTrue(lib3c_root.removeFile("/system/lib3c_root_test.prop", false));
		assertTrue(lib3c_root.remount("/system/fonts/", false));
		assertFalse(lib3c_root.writeFile("y", "/system/lib3c_root_test.prop"));
		assertEquals("/system", lib3c_root.getMountPoint("/system/fonts/"));
		// the machine's root file system is never remounted (no phone /init there)
		assertEquals("/", lib3c_root.getMountPoint("/"));
		// Remounting / is refused.
		assertFalse(lib3c_root.remountFileSystem("/", false));
	}

	// file operations

	@Test
	public void copyMoveRemove() {
		assertTrue(lib3c_root.copy("/system/fonts/Roboto-Regular.ttf", TMP + "/a.ttf"));
		assertEquals(new File("/system/fonts/Roboto-Regular.ttf").length(), new File(TMP + "/a.ttf").length());
		assertTrue(lib3c_root.moveFile(TMP + "/a.ttf", TMP + "/b.ttf"));
		assertFalse(new File(TMP + "/a.ttf").exists());
		assertTrue(lib3c_root.relocateFile(TMP + "/b.ttf", "/cache/b.ttf"));
		assertTrue(new File("/cache/b.ttf").exists());
		assertTrue(lib3c_root.deleteFile("/cache/b.ttf", false));
		assertFalse(lib3c_root.fileExists("/cache/b.ttf"));
		assertFalse(lib3c_root.copyFile(TMP + "/missing", TMP + "/c"));

		// wildcards and folders
		assertTrue(lib3c_root.writeFile("1", TMP + "/classes2.dex"));
		assertTrue(lib3c_root.writeFile("2", TMP + "/classes3.dex"));
		assertTrue(lib3c_root.writeFile("3", TMP + "/classes.dex"));
		// "?" matches one character, so classes2.dex and classes3.dex go and classes.dex stays.
		assertTrue(lib3c_root.removeFile(TMP + "/classes?.dex", false));
		assertFalse(new File(TMP + "/classes2.dex").exists() || new File(TMP + "/classes3.dex").exists());
		assertTrue(new File(TMP + "/classes.dex").exists());
		assertTrue(lib3c_root.makeDirectory(TMP + "/d/e"));
		assertTrue(lib3c_root.writeFile("x", TMP + "/d/e/f"));
		// Removing a folder that is not empty fails unless the recursive flag is set.
		assertFalse(lib3c_root.removeFile(TMP + "/d", false));
		assertTrue(lib3c_root.removeFile(TMP + "/d", true));
		assertFalse(lib3c_root.fileExists(TMP + "/d"));
	}

	@Test
	public void modeOwnerAndLabels() throws Exception {
		String f = TMP + "/m";
		assertTrue(lib3c_root.writeFile("x", f));
		assertTrue(lib3c_root.chmodFile(true, false, "640", f));
		assertEquals("rw-r-----", PosixFilePermissions.toString(Files.getPosixFilePermissions(new File(f).toPath())));
		assertEquals("rw-r-----", lib3c_root.getFileInfo(f)[0]);
		// With the second flag set, the mode also reaches f inside TMP.
		assertTrue(lib3c_root.chmod(true, true, "755", TMP));
		assertEquals("rwxr-xr-x", lib3c_root.getFileInfo(f)[0]);
		assertTrue(lib3c_root.chownFile(true, false, "1000", "1000", f));
		assertEquals(1000, Files.getAttribute(new File(f).toPath(), "unix:uid"));
		// The four fields are mode, owner, group and a last field; a missing file gives null.
		assertArrayEquals(new String[]{"rwxr-xr-x", "1000", "1000", "1"}, lib3c_root.getFileInfo(f));
		assertNull(lib3c_root.getFileInfo(TMP + "/missing"));

		assertTrue(lib3c_root.setSecurityContext("u:object_r:system_file:s0", f));
		assertTrue(lib3c_root.chcon("u:object_r:system_file:s0", f));
		assertTrue(lib3c_root.restoreFileContext("/system/build.prop", false));
		// Security contexts set here are recorded in the labels file under DEVICE_STATE.
		String labels = read(System.getenv("DEVICE_STATE") + "/labels");
		assertTrue(labels.contains(f + " u:object_r:system_file:s0\n"));
		assertTrue(labels.contains("/system/build.prop u:object_r:system_file:s0\n"));
		assertFalse(lib3c_root.setContext("u:object_r:system_file:s0", TMP + "/missing"));
	}

	@Test
	public void readWriteAndList() throws Exception {
		ArrayList<String> lines = lib3c_root.readLines("/system/etc/fonts.xml", true);
		assertEquals(Files.readAllLines(new File("/system/etc/fonts.xml").toPath()), lines);
		assertNull(lib3c_root.catFile("/system/etc/missing.xml", true));

		// text round trip, quotes and newlines kept
		String text = "a 'quoted' \"line\" $HOME %s\nsecond\n";
		assertTrue(lib3c_root.writeText(text, TMP + "/t.txt"));
		assertEquals(text, read(TMP + "/t.txt"));
		// Even with mode 000, a read with the root flag still gets both lines.
		assertTrue(lib3c_root.chmodFile(true, false, "000", TMP + "/t.txt"));
		lines = lib3c_root.readLines(TMP + "/t.txt", true);
		assertEquals(2, lines.size());
		assertEquals("second", lines.get(1));

		// binary read over root, base 64 lines
		ArrayList<String> b64 = lib3c_root.runListAsRoot("read_binary '/system/fonts/DroidSansMono.ttf'");
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		for (String line : b64)
			data.write(Base64.getDecoder().decode(line));
		assertArrayEquals(Files.readAllBytes(new File("/system/fonts/DroidSansMono.ttf").toPath()), data.toByteArray());

		// ls -l lines: size in field 4, quoted names
		ArrayList<String> list = lib3c_root.listDirectory("/system/fonts", true);
		String all = String.join("\n", list);
		assertTrue(all.contains("\"Roboto-Regular.ttf\""));
		String entry = lib3c_root.findLsEntry("/system/fonts/Roboto-Regular.ttf");
		// Fields are split on runs of spaces; field 4 is the size in bytes.
		assertEquals(new File("/system/fonts/Roboto-Regular.ttf").length(), Long.parseLong(entry.split(" +")[4]));
		assertNull(lib3c_root.findLsEntry("/system/fonts/missing.ttf"));
		// A missing folder gives the error text as a line, not null.
		assertTrue(String.join("\n", lib3c_root.listDirectory("/system/missing", true)).contains("No such file or directory"));
	}

	@Test
	public void typesAndPaths() throws Exception {
		assertTrue(lib3c_root.fileExists("/system/media/bootanimation.zip"));
		assertEquals(2, lib3c_root.getFileType("/system/app"));
		assertEquals(3, lib3c_root.getFileType("/system/build.prop"));
		assertEquals(1, lib3c_root.getFileType("/system/missing"));
		assertEquals(1, lib3c_root.getFileState("/system/build.prop"));
		assertEquals(2, lib3c_root.getFileState("/system/fonts"));
		assertEquals(0, lib3c_root.getFileState("/system/missing"));

		assertTrue(lib3c_root.runRootCommand("ln -s /system/etc/fonts.xml " + TMP + "/link").startsWith("0"));
		assertEquals(3, lib3c_root.getFileState(TMP + "/link"));
		// Both flag values resolve the link to its target; a missing path gives null.
		assertEquals("/system/etc/fonts.xml", lib3c_root.resolveRealPath(TMP + "/link", true));
		assertEquals("/system/etc/fonts.xml", lib3c_root.resolveRealPath(TMP + "/link", false));
		assertNull(lib3c_root.resolveRealPath(TMP + "/missing", false));

		assertEquals(0, lib3c_root.nativetouch(TMP + "/touched"));
		assertTrue(new File(TMP + "/touched").exists());

		// a hard-linked (cloned) file is copied off to its own data
		assertEquals(0, lib3c_root.getZacValue(TMP + "/touched"));
		// Only the hard-linked path reads 1. setZacValue writes a separate copy that reads 0.
		assertTrue(lib3c_root.runRootCommand("ln " + TMP + "/touched " + TMP + "/clone").startsWith("0"));
		assertEquals(1, lib3c_root.getZacValue(TMP + "/clone"));
		assertTrue(lib3c_root.setZacValue(TMP + "/clone", TMP + "/own"));
		assertEquals(0, lib3c_root.getZacValue(TMP + "/own"));
	}

	@Test
	public void phoneTools() throws Exception {
		// a dex of its own: the apks of the tree may have lost theirs to an odex run of another test
		Files.write(new File(TMP + "/c.dex").toPath(), "dex\n035\0test".getBytes(StandardCharsets.UTF_8));
		assertTrue(lib3c_root.runScript("dex2oat --dex-file=" + TMP + "/c.dex --oat-file=" + TMP + "/c.odex") != null);
		assertTrue(new File(TMP + "/c.odex").length() > 0);
		// The reboot command is expected to succeed and leave a line in reboot.log under
		// DEVICE_STATE.
		assertTrue(lib3c_root.runRootCommand("reboot").startsWith("0"));
		assertTrue(read(System.getenv("DEVICE_STATE") + "/reboot.log").contains("reboot"));
	}
}
