/*
 * Gathers unrelated static helpers for an Android app: finding the external storage root, folding
 * an app's compiled odex/vdex code back into its APK as dex files, reading octal and little-endian
 * numeric fields, choosing a channel implementation from capacity codes, building reflective
 * proxies, a holder that grows from one item to a list, styling calendar day labels, and locating
 * a ZIP end-of-central-directory record. The longest path, integrateClassesDex, starts from
 * getOdexPath. It rebuilds dex files in the app cache with root shell tools, copies the APK entry
 * by entry into a new archive with those files appended, and signs it when its manifest names
 * them. It then swaps the result over the original and deletes the odex family of files.
 * externalRoot is a static cache shared by the two storage helpers.
 */
package app.core;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ccc71.rm.R;

import com.google.android.gms.common.Feature;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import lib3c.lib3c_root;


/**
 * Static utilities that has no home.
 */
public abstract class MiscUtils {

    /**
     * Filled lazily by getExternalStorageRoot on its first call and returned unchanged after that;
     * it is never reset here, and because it is public, any outside assignment changes what every
     * later call returns.
     */
    public static File externalRoot;
    /**
     * getExternalFilesDir(null) normally ends in .../Android/data/<package>/files, so its parent
     * is the package folder and the parent of that is the shared data folder; when no external
     * files dir exists, the storage root plus "/Android/data" is used instead.
     */
    public static String getExternalDataDir(Context context) {
        File external = context.getExternalFilesDir(null);
        if (external != null) {
            File dataDir = external.getParentFile();
            if (dataDir != null) {
                // One more level is climbed only when the parent folder is named exactly as the
                // package; e.g. /storage/emulated/0/Android/data/pkg/files yields
                // /storage/emulated/0/Android/data, while any other parent is returned as is.
                if (dataDir.getName().equals(context.getPackageName())) {
                    File parentDir = dataDir.getParentFile();
                    if (parentDir != null) {
                        return parentDir.getAbsolutePath();
                    }
                }
                return dataDir.getAbsolutePath();
            }
        }
        return getExternalStorageRoot(context) + "/Android/data";
    }

    /**
     * The root is computed once and cached, so later calls ignore their context argument, even a
     * different or null one.
     */
    public static File getExternalStorageRoot(Context context) {
        if (externalRoot == null) {
            boolean missing = true;
            if (context != null) {
                // Starts as an empty array so that an exception from getExternalFilesDirs leaves
                // the length check false and the fallback below is taken.
                File[] externals = new File[0];
                try {
                    externals = context.getExternalFilesDirs("");
                } catch (Exception e) {
                    // ignore
                }
                // Only the first entry, the primary volume, is used; a null first entry also leads
                // to the fallback.
                if (externals.length != 0 && externals[0] != null) {
                    missing = false;
                    String path = externals[0].getPath();
                    // Strips the app-specific suffix to reach the volume root, e.g.
                    // /storage/emulated/0/Android/data/pkg/files becomes /storage/emulated/0; a
                    // path without that suffix is kept whole.
                    path = path.replace("/Android/data/" + context.getPackageName() + "/files","");
                    externalRoot = new File(path);
                    try {
                        // The canonical form resolves symbolic links; if it fails, the
                        // non-canonical path is kept.
                        externalRoot = externalRoot.getCanonicalFile();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }

            if (missing) {
                // fall back to the primary external storage folder
                externalRoot = Environment.getExternalStorageDirectory();
                if (externalRoot != null) {
                    // String.replace changes every "/0" in the path, e.g. /storage/emulated/0
                    // becomes /storage/emulated/legacy, which is used only if that folder exists.
                    String path = externalRoot.getPath().replace("/0", "/legacy");
                    File legacy = new File(path);
                    if (legacy.exists() && legacy.isDirectory()) {
                        externalRoot = legacy;
                    }
                }
            }
        }
        return externalRoot;
    }

    /**
     * Retrieves the odex path for a specific apk
     *
     * @param apkPath the APK path
     * @return the APK odex path
     */
    public static String getOdexPath(String apkPath) {
        // convert APK to path:
        File apkFile = new File(apkPath);
        // Builds <apk folder>/oat/<cpu arch>/<apk name>; e.g. /system/app/Foo/Foo.apk with arch
        // arm64 gives /system/app/Foo/oat/arm64/Foo.apk.
        String oatName = apkFile.getParent() + "/oat/" + SystemHelper.getCpuArchitecture() + "/" + apkFile.getName();

        // remove any extension
        String odexName = null;
        // The last dot anywhere in the path marks the extension to swap, so Foo.apk becomes
        // Foo.odex; a path with no dot at all returns null after logging.
        int pos = oatName.lastIndexOf('.');
        if (pos != -1) odexName = oatName.substring(0, pos) + ".odex";

        // display final name
        if (odexName == null) Log.e("tools.odexer", "Cannot determine odex file for APK " + apkPath);

        // return the name
        return odexName;
    }


    /**
     * Reads an octal number from a fixed-width byte field starting at offset: leading spaces and
     * '0's are skipped as padding, a NUL byte ends the field, and after the first real digit a
     * space ends it. Example: bytes " 0017\0" give 1*8+7 = 15. Bytes outside '0'-'7' are not
     * rejected and add header[i]-'0' as if they were digits, and more than 21 significant digits
     * shift high bits out of the long.
     */
    public static long parseOctal(int offset, int length, byte[] header) {
        long result = 0;
        boolean stillPadding = true;
        int end = offset + length;
        for (int i = offset; i < end; ++i) {
            if (header[i] == 0)
                break;
            // Once a real digit has been seen, a '0' falls through and counts as a digit, while a
            // space stops parsing.
            if (header[i] == (byte) ' ' || header[i] == '0') {
                if (stillPadding)
                    continue;
                if (header[i] == (byte) ' ')
                    break;
            }
            stillPadding = false;
            // Shifting left three bits multiplies the running value by 8 before the new digit is
            // added.
            result = (result << 3) + (header[i] - '0');
        }
        return result;
    }

    /**
     * Returns null on success or a short error message. If the APK already holds classes.dex, it
     * only relocates when forceRelocation is set and then deletes the odex, vdex and art files.
     * Otherwise, when allowRebuild is true, it rebuilds dex files in the cache dir, appends them
     * to a copy of the APK, signs it if needed, and replaces the original.
     */
    public static String integrateClassesDex(Context context, String apkPath, boolean allowRebuild, boolean forceRelocation) {
        // abort if no odex file can be determined
        String odexPath = getOdexPath(apkPath);
        if (odexPath == null) return "No odex file";

        // first, open apk and lookup for classes.dex
        ZipArchiveReader apk = new ZipArchiveReader(apkPath, true);
        // Only an entry named exactly classes.dex counts; the reader is closed at once because the
        // archive is read again later through a fresh stream.
        boolean hasDex = apk.findEntry("classes.dex") != null;
        apk.close();

        // rebuild classes.dex from the odex file if the APK has none
        if (!hasDex) {
            if (!allowRebuild) {
                Log.e("tools.odexer", "Not integrating classes.dex to " + apkPath);
                return "Requires rebuild classes.dex";
            }
            // remove existing classes.dex & classes2.dex
            lib3c_root.removeFile(context.getCacheDir() + "/classes?.dex", false);
            lib3c_root.removeFile(context.getCacheDir() + "/classes.dex", false);

            ArrayList<String> output = null;
            ArrayList<String> dexesPath = new ArrayList<>();
            // On P and later, the dex code is taken from the vdex next to the odex; below P, it is
            // rebuilt from the odex itself with baksmali and smali.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                // extract apk vdex file
                String vdexName = odexPath.replace(".odex", ".vdex");
                String cacheDir = context.getCacheDir().getPath();

                // extract compact dex files from vdex
                try {
                    if (lib3c_root.requestRoot()) {
                        // The root "vdex" command writes its extracted files into the cache dir;
                        // its output is not used and failures are only logged, so a missing
                        // extraction surfaces later as a failed count check.
                        String vdexResult = lib3c_root.runRootCommand("vdex " + vdexName + " " + cacheDir);
                        if (vdexResult != null && !vdexResult.isEmpty()) {
                            vdexResult.charAt(0);
                        }
                    }
                } catch (Throwable e) {
                    LogHelper.logError("Failed to root vdex ", vdexName, "tools.lib", e);
                }

                // Each file picked by ExtensionFilter(0) is converted; the renames below expect
                // its name to contain .cdex, which they change to .dex.
                File[] vdexes = context.getCacheDir().listFiles(new ExtensionFilter(0));
                if (vdexes != null) {
                    for (File vdex : vdexes) {
                        String tool;

                        // When StorageLocator.isSupported() holds and root is not ready, toybox's
                        // converter is used; otherwise a bundled binary under the 32-bit arch
                        // folder is resolved and installed first if it is missing.
                        if (StorageLocator.isSupported() && !lib3c_root.rootReady) {
                            tool = "toybox compact_dex_converter";
                        } else {
                            tool = StorageLocator.resolvePath(SystemHelper.getCpuArch32().concat("/compact_dex_converter"));
                            StorageFile toolFile = FileFactory.create(tool);

                            boolean installed = false;

                            // check whether the tool is already available
                            String[] result = lib3c_root.getFileInfo(tool);
                            // The tool counts as installed only when its file info has a non-empty
                            // first field and the file is writable and non-empty.
                            if (result != null && result.length != 0 && result[0] != null && !result[0].isEmpty() && toolFile.canWrite() && toolFile.length() != 0)
                                installed = true;
                            else if (StorageLocator.isSupported() && lib3c_root.rootReady) {
                                // list the tool through a root shell
                                String command = StringHelpers.concatTwo("ls -l ", tool);
                                // As a second check, the path is listed through a root shell with
                                // run(15000); installed becomes true if any output line ends with
                                // the tool's file name.
                                RootShell shell = new RootShell(command, true);
                                shell.run(15000);

                                // check if installed
                                ArrayList<String> lsInstalled = shell.getOutput();
                                int nl = lsInstalled.size();
                                for (int il = 0; il < nl; il++) {
                                    installed = lsInstalled.get(il).endsWith(toolFile.getName());
                                    if (installed) break;
                                }
                            }

                            // install tool
                            if (!StorageLocator.installResult || !installed) {
                                // Installation runs when the last recorded install failed or the
                                // tool was not found; updated passes on whether it was missing.
                                boolean updated = !installed;
                                // on the main thread, install in the background
                                if (Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
                                    ToolCopyThread copyThread = new ToolCopyThread(context, updated);
                                    copyThread.setPriority(Thread.MIN_PRIORITY);
                                    copyThread.start();
                                } else {
                                    StorageLocator.installResult = StorageLocator.install(context, updated);
                                }
                            }
                        }

                        // execute tool
                        String command = tool + " " + vdex.getPath();
                        RootShell shell = new RootShell(command, true);
                        shell.run(0);
                        shell.getOutput();

                        lib3c_root.moveFile(vdex.getPath() + ".new", vdex.getPath().replace(".cdex", ".dex"));
                        lib3c_root.removeFile(vdex.getPath() + ".new", false);

                        // delete vdex
                        lib3c_root.removeFile(vdex.getPath(), false);

                        // add to dex files
                        dexesPath.add(vdex.getPath().replace(".cdex",".dex"));
                    }
                }
            } else {
                // generate decompiled folder (in cache)
                String decompiledFolder = context.getCacheDir() + "/decompiled";

                // clean working folder
                File decompiled = new File(decompiledFolder);
                // The working folder is wiped first so that smali files left by an earlier run are
                // not assembled into the new dex.
                if (decompiled.exists())
                    lib3c_root.removeFile(decompiled.getPath(), true);

                // list dex files contained in odex
                String baksmali = StorageLocator.buildCommand(context,"baksmali.jar", "org.jf.baksmali.Main");
                // "list dex" prints one line per dex inside the odex, and that output drives the
                // loop below; with empty output the loop does nothing and the count check later
                // fails.
                String command = baksmali + " list dex " + odexPath;
                RootShell shell = new RootShell(command, true);
                shell.run(0);
                output = shell.getOutput();

                // check oat version
                if (output.size() > 0 && output.get(0).contains("Unsupported oat version: ")) {
                    return "Unsupported oat version";
                } else {
                    // decompile all dex files from odex
                    for (String dex : output) {
                        // A line with a colon names an inner dex after its last colon, e.g.
                        // "...Foo.odex:classes2.dex" gives "/classes2.dex", which is appended to
                        // the odex path; a line without one means the main dex, recorded as
                        // /classes.dex with an empty suffix.
                        int pos = dex.lastIndexOf(':');
                        String dexFilePath;
                        if (pos == -1) {
                            dexFilePath = "";
                            dexesPath.add("/classes.dex");
                        } else {
                            dexFilePath = "/" + dex.substring(pos + 1);
                            dexesPath.add(dexFilePath);
                        }

                        // create working folder
                        lib3c_root.makeDirectory(context.getCacheDir() + "/decompiled");

                        // decompile odex into working folder
                        baksmali = StorageLocator.buildCommand(context, "baksmali.jar", "org.jf.baksmali.Main");
                        // baksmali's deodex step writes smali into the working folder, using the
                        // device API level and the boot classes under /system/framework/<arch>.
                        command = baksmali + " deodex " + odexPath + dexFilePath + " -a " + Build.VERSION.SDK_INT
                                + " -d /system/framework/" + SystemHelper.getCpuArchitecture()
                                + " -o " + context.getCacheDir() + "/decompiled";
                        shell = new RootShell(command, true);
                        shell.run(0);
                        // -2 stands for "no session"; only exit code 0 leads to assembly, and a
                        // failed step leaves no dex, so the count check fails.
                        int exitCode = shell.session != null ? shell.session.exitCode : -2;

                        // assemble classes.dex
                        if (exitCode == 0) {
                            lib3c_root.restoreFileContext(context.getCacheDir() + "/decompiled", true);
                            if (dexFilePath.isEmpty())
                                dexFilePath = "/classes.dex";
                            String smali = StorageLocator.buildCommand(context,"smali.jar", "org.jf.smali.Main");
                            // smali assembles the working folder into the cache dir under the
                            // dex's own name, e.g. cache/classes2.dex, with the same API level.
                            command = smali + " assemble " + context.getCacheDir() + "/decompiled" + " -a " + Build.VERSION.SDK_INT + " -o " + context.getCacheDir() + dexFilePath;
                            shell = new RootShell(command, true);
                            shell.run(0);
                        }

                        // delete working folder
                        lib3c_root.removeFile(context.getCacheDir() + "/decompiled", true);
                    }
                }
            }

            // check if we have dex file
            File[] cache = context.getCacheDir().listFiles(new ExtensionFilter(1));
            // Success needs the number of files found by ExtensionFilter(1) to equal the number of
            // expected dex paths; below, any zero-length file also marks failure and stops the
            // loop.
            boolean failed = true;
            if (cache != null && cache.length != 0) {
                failed = cache.length != dexesPath.size();
            }

            // Each dex is made world-readable and has its file context restored before it is
            // packed.
            if (!failed) {
                for (File dex : cache) {
                    if (dex.length() == 0) {
                        failed = true;
                        break;
                    }
                    // allow read (for apply to work)
                    lib3c_root.chmodFile(true, false, "666", dex.getPath());

                    // restore context
                    lib3c_root.restoreFileContext(dex.getPath(), false);
                }
            }

            if (failed) {
                Log.e("tools.odexer", "Failed integrating classes.dex to " + apkPath);
                return "Failed creating classes.dex";
            }

            // Add classes.dex to apk (using Java)
            ZipInputStream zin = null;
            ZipOutputStream out = null;
            BufferedInputStream bis = null;
            try {
                // The new archive is built in cache/pkg.apk; the original is replaced only after
                // this copy is complete and has been checked.
                FileInputStream fis = new FileInputStream(apkPath);
                zin = new ZipInputStream(fis);
                String out_apk_path = context.getCacheDir() + "/pkg.apk";
                FileOutputStream fos = new FileOutputStream(out_apk_path);
                out = new ZipOutputStream(fos);

                ZipEntry ze;

                // This 10240-byte buffer is shared by both copy loops below.
                byte[] buffer = new byte[10240];

                boolean repackage = false;

                // Copy the zip file to the new zip file, checking whether the manifest lists the dex files
                while ((ze = zin.getNextEntry()) != null) {
                    // save manifest to check signature
                    boolean signatureEntry = ze.getName().toLowerCase(Locale.getDefault()).endsWith("manifest.mf");

                    // the size of the entry recompressed here may differ from the source
                    ze.setCompressedSize(-1);
                    // Each source entry is copied with the header fields read from the input
                    // stream; only the compressed size is cleared above.
                    out.putNextEntry(ze);
                    if (!ze.isDirectory()) {
                        int count;
                        StringBuilder stringBuilder = null;
                        // Only entries whose lowercased name ends in manifest.mf are also
                        // collected as text.
                        if (signatureEntry)
                            stringBuilder = new StringBuilder();
                        while ((count = zin.read(buffer, 0, 10240)) != -1) {
                            if (stringBuilder != null) stringBuilder.append(new String(buffer, 0, count));
                            out.write(buffer, 0, count);
                        }
                        // repackage turns true when the manifest text mentions any cache dex name,
                        // e.g. classes.dex, and |= keeps it true across later entries; it triggers
                        // signing below.
                        if (stringBuilder != null && stringBuilder.length() != 0) {
                            for (File dex : cache) {
                                repackage |= stringBuilder.toString().contains(dex.getName());
                                if (repackage) break;
                            }
                        }
                    }
                    out.closeEntry();
                }

                // merge all dex files into apk
                for (File file : cache) {
                    // Each cache dex is added at the archive root under its bare file name after
                    // all original entries; a name already in the archive makes ZipOutputStream
                    // throw ZipException, which the outer catch reports as a failure.
                    String filePath = file.getPath();
                    FileInputStream fin = new FileInputStream(filePath);
                    bis = new BufferedInputStream(fin);
                    String fileName = file.getName();
                    ze = new ZipEntry(fileName);
                    out.putNextEntry(ze);

                    int count;
                    while ((count = bis.read(buffer, 0, 10240)) != -1) {
                        out.write(buffer, 0, count);
                    }

                    out.closeEntry();

                    // Complete the entry
                    bis.close();
                }

                // Both streams are closed here so that pkg.apk is complete before it is read back;
                // closing them again in finally has no further effect.
                zin.close();
                out.close();

                StorageFile out_apk = FileFactory.create(context.getCacheDir() + "/pkg.apk");

                if (repackage) {
                    try {
                        // sign APK
                        String sign = StorageLocator.buildCommand(context,"sign.jar", "s.Sign");
                        String command = sign + " " + out_apk.getPath();
                        RootShell shell = new RootShell(command, true);
                        shell.run(0);
                        int exitCode = shell.session != null ? shell.session.exitCode : -2;
                        StorageFile out_sign = FileFactory.create(context.getCacheDir() + "/pkg.s.apk");
                        if (exitCode != 0 || !out_sign.canWrite() || out_sign.length() == 0) {
                            lib3c_root.removeFile(out_apk.getPath(), false);
                            return "Failed to sign APK";
                        }
                        lib3c_root.removeFile(out_apk.getPath(), false);
                        // From here on, the signed file is the one installed.
                        out_apk = out_sign;
                    } catch (Throwable e) {
                        Log.e("tools.odexer", "Failed to sign apk " + context.getCacheDir() + "/pkg.apk", e);
                        return "Failed to sign APK " + e.getLocalizedMessage();
                    }
                }

                try {
                    // unlock folders of the apk
                    lib3c_root.remountFileSystem(apkPath, true);

                    // clear APK cloned flag if any
                    if (lib3c_root.getZacValue(out_apk.getPath()) == 1) {
                        StorageFile out_apk3 = FileFactory.create(context.getCacheDir() + "/pkg3.apk");
                        lib3c_root.setZacValue(out_apk.getPath(), out_apk3.getPath());
                        lib3c_root.removeFile(out_apk.getPath(), false);
                        out_apk = out_apk3;
                    }

                    // move output file as original apk path file
                    StorageFile apkFolder = FileFactory.create(apkPath).getParent();
                    String path = null;
                    if (apkFolder != null) {
                        path = apkFolder.getPath();
                    }
                    // The new APK is staged as pkg.tmp in the original's own folder; the original
                    // is deleted only when the staged copy is writable and its length equals the
                    // built archive's.
                    StorageFile outFile = FileFactory.create(path + "/pkg.tmp");
                    lib3c_root.copyFile(out_apk.getPath(), outFile.getPath());
                    lib3c_root.chmodFile(true, false, "644", outFile.getPath());
                    if (outFile.canWrite() && outFile.length() == out_apk.length()) {
                        lib3c_root.removeFile(apkPath, false);
                        lib3c_root.moveFile(outFile.getPath(), apkPath);
                        lib3c_root.chmodFile(true, false, "644", apkPath);

                        // delete last odex, tmp files
                        lib3c_root.removeFile(odexPath, false);
                        // The vdex and art files share the odex base name; this cleanup is
                        // repeated at the end of the method, so both paths meet the same final
                        // check.
                        lib3c_root.removeFile(odexPath.replace(".odex", ".vdex"), false);
                        lib3c_root.removeFile(odexPath.replace(".odex", ".art"), false);
                        lib3c_root.removeFile(out_apk.getPath(), false);
                        lib3c_root.removeFile(context.getCacheDir() + "/classes.dex", false);
                        lib3c_root.removeFile(context.getCacheDir() + "/classes?.dex", false);
                    } else {
                        Log.e("tools.odexer", "Failed to copy to " + apkPath);
                        lib3c_root.remountFileSystem(apkPath, false);
                        return "Failed to replace APK";
                    }

                    // re-lock folders of the apk
                    lib3c_root.remountFileSystem(apkPath, false);
                } catch (Exception e) {
                    Log.e("tools.odexer", "Failed adding classes.dex to " + apkPath, e);
                    return "Failed integrating classes.dex";
                }
            } catch (Exception e) {
                Log.e("tools.odexer", "Failed adding classes.dex to " + apkPath, e);
                return "Failed integrating classes.dex";
            } finally {
                try {
                    if (zin != null) zin.close();
                } catch (IOException ignored) {
                }
                try {
                    if (bis != null) bis.close();
                } catch (IOException ignored) {
                }
                try {
                    if (out != null) out.close();
                } catch (IOException ignored) {
                }
            }
        } else if (forceRelocation) {
            // Relocation happens only when the APK already contained classes.dex and
            // forceRelocation is set.
            FileUtils.relocateToCache(apkPath);
        }
        // remove odex file(s)
        lib3c_root.removeFile(odexPath, false);
        // Reached after a successful rebuild and on the classes.dex-present path alike.
        lib3c_root.removeFile(odexPath.replace(".odex", ".vdex"), false);
        lib3c_root.removeFile(odexPath.replace(".odex", ".art"), false);

        // check they were deleted
        StorageFile fOdex = FileFactory.create(odexPath);
        // canWrite serves as an existence check: an odex that is still writable counts as not
        // deleted.
        if (fOdex.canWrite())
            return "Failed to delete odex";

        // Return no error
        return null;
    }

    /**
     * Shared instances, each built once from a label and the value 4, so callers can reuse them
     * instead of creating new ones.
     */
    public static final CompletionState noDecision = new CompletionState("NO_DECISION", 4);
    public static final CompletionState nullState = new CompletionState("NULL", 4);
    public static final CompletionState uninitialized = new CompletionState("UNINITIALIZED", 4);
    /**
     * A Play services Feature named "app_set_id" at version 1, with the array wrapping it for APIs
     * that take a feature list.
     */
    public static final Feature appSetIdFeature = new Feature("app_set_id", 1L);
    public static final Feature[] appSetIdFeatures = {appSetIdFeature};

    /**
     * Mask bit 1 resets capacity to 0 and bit 2 resets the overflow strategy to 1, the default
     * one; e.g. mask 3 gives capacity 0 with overflow 1, so a rendezvous BufferedChannel(0) is
     * returned.
     */
    public static BufferedChannel createChannel(int capacity, int onBufferOverflow, int defaultsMask) {
        // mask bits select the default value of the matching parameter
        if ((defaultsMask & 1) != 0) capacity = 0;
        if ((defaultsMask & 2) != 0) onBufferOverflow = 1;
        switch (capacity) {
            case -2:
                return onBufferOverflow == 1 ?
                        // if BUFFERED was specifically requested then just use the default capacity
                        new BufferedChannel(ChannelDefaults.defaultCapacity, null) :
                        // otherwise use a conflated channel
                        new ConflatedBufferedChannel(1, onBufferOverflow, null);
            case -1:
                // conflation overrides buffer overflow strategy as it is implemented via this strategy
                if (onBufferOverflow != 1) {
                    throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow".toString());
                } else {
                    return new ConflatedBufferedChannel(1, 2, null);
                }
            case 0:
                return onBufferOverflow == 1 ?
                        // if RENDEZVOUS was specifically requested then just use RENDEZVOUS channel
                        new BufferedChannel(0, null) :
                        // otherwise use a conflated channel
                        new ConflatedBufferedChannel(1, onBufferOverflow, null);
            // An unlimited capacity always yields an unbounded BufferedChannel, whatever the
            // overflow strategy.
            case Integer.MAX_VALUE : // UNLIMITED
                return new BufferedChannel(Integer.MAX_VALUE, null);
            // Any other capacity is passed on unchanged; only overflow 1 keeps a plain buffered
            // channel.
            default:
                return onBufferOverflow == 1 ?
                        // if BUFFERED was specifically requested then just use the specified capacity
                        new BufferedChannel(capacity, null) :
                        // otherwise use a conflated channel of the given capacity
                        new ConflatedBufferedChannel(capacity, onBufferOverflow, null);
        }
    }

    /**
     * Reads two bytes as an unsigned little-endian 16-bit value: b[offset]=0x34 and
     * b[offset+1]=0x12 give 0x1234 = 4660; the & 0xff masks stop negative bytes from
     * sign-extending, and offset+1 must lie inside the array.
     */
    public static int readUnsignedShort(int offset, byte[] b) {
        return (b[offset] & 0xff) | ((b[offset + 1] & 0xff) << 8);
    }

    /**
     * Creates an invocation handler proxy object
     *
     * @param klazz   the class type
     * @param handler the invocation handler to proxy
     * @return the Proxy object
     */
    public static Object createProxy(Class<?> klazz, InvocationHandler handler) {
        // A null handler returns null instead of throwing; Proxy.newProxyInstance requires klazz
        // to be an interface visible from MiscUtils's class loader, and it throws
        // IllegalArgumentException otherwise.
        return handler == null ? null :
                klazz.cast(Proxy.newProxyInstance(MiscUtils.class.getClassLoader(), new Class[]{klazz}, handler));
    }

    /**
     * Keeps zero, one or many items in a single Object: null means empty, one item is stored bare,
     * and a second item wraps both in an ArrayList of capacity 4. If the first item is itself an
     * ArrayList, the next item is appended to it instead of being wrapped. Callers must keep the
     * returned value.
     */
    public static final Object addToList(Object list, Object item) {
        if (list == null) {
            list = item;
        } else if (list instanceof ArrayList) {
            ((ArrayList<Object>) list).add(item);
        } else {
            ArrayList<Object> arr = new ArrayList<>(4);
            arr.add(list);
            arr.add(item);
            list = arr;
        }
        return list;
    }

    public static void styleCalendarDay(Calendar day, Calendar today, TextView label,
                                        CalendarState state) {
        // Calendar.equals compares the instant and also calendar settings such as the time zone,
        // so today must be built the same way as day to match.
        if (today.equals(day)) {
            // style today
            int mTodayColor = state.todayColor;
            // A color of 0 counts as unset, and the resource color is looked up through
            // state.context; every color field below follows the same rule.
            if (mTodayColor == 0)
                mTodayColor = ContextCompat.getColor(state.context, R.color.defaultColor);
            MiscUtils.applyTextStyle(label, mTodayColor, Typeface.BOLD,
                    R.drawable.background_transparent);
        } else {
            FileUtils.validateDayFields(day, state);
            // Days that are not today use the next-month color when nextMonthDays contains them
            // (compared with Calendar.equals) and the current-month color otherwise, both in
            // normal weight.
            if (state.nextMonthDays.contains(day)) {
                int mNextMonthDayColor = state.nextMonthDayColor;
                if (mNextMonthDayColor == 0)
                    mNextMonthDayColor = ContextCompat.getColor(state.context, R.color.nextMonthDayColor);
                MiscUtils.applyTextStyle(label, mNextMonthDayColor, Typeface.NORMAL,
                        R.drawable.background_transparent);
            } else {
                int mCurrentMonthDayColor = state.currentMonthDayColor;
                if (mCurrentMonthDayColor == 0)
                    mCurrentMonthDayColor = ContextCompat.getColor(state.context, R.color.currentMonthDayColor);
                MiscUtils.applyTextStyle(label, mCurrentMonthDayColor, Typeface.NORMAL,
                        R.drawable.background_transparent);
            }
        }
    }

    /**
     * Sets the style, text color and background resource in one call; setTypeface with a null
     * typeface keeps the default family and applies only the style.
     */
    public static void applyTextStyle(TextView label, int color, int style, int background) {
        // just a check
        if (label == null)
            return;
        label.setTypeface(null, style);
        label.setTextColor(color);
        label.setBackgroundResource(background);
    }

    /**
     * Selected days get white text by default and the circle selector background, tinted with the
     * selected background color.
     */
    public static void styleSelectedDay(TextView label, CalendarState state) {
        int mSelectedTextColor = state.selectedTextColor;
        if (mSelectedTextColor == 0)
            mSelectedTextColor = ContextCompat.getColor(state.context, android.R.color.white);
        applyTextStyle(label, mSelectedTextColor, Typeface.NORMAL,
                R.drawable.background_color_circle_selector);
        // set circle color
        int mSelectedBackgroundColor = state.selectedBackgroundColor;
        if (mSelectedBackgroundColor == 0)
            mSelectedBackgroundColor = ContextCompat.getColor(state.context, R.color.defaultColor);
        // The filter goes on the drawable just set by applyTextStyle, so that call must come
        // first; MULTIPLY scales each channel, so white parts of the drawable take the chosen
        // color exactly.
        label.getBackground().setColorFilter(mSelectedBackgroundColor, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Locates the End Of Central Directory (EOCD) structure in a zip. <p>
     *
     * @param raf      The RandomAccessFile containing the ZIP archive
     * @param maxBytes The maximum Zip comment size in bytes
     * @return The EOCD block and its position in the raf, or null if not found
     */
    public static Pair findEndOfCentralDirectory(
            RandomAccessFile raf, int maxBytes) throws IOException {
        // 22 bytes is the size of an end record with no comment, so shorter files cannot hold one.
        long fileSize = raf.length();
        if (fileSize < 22) {
            return null;
        }

        // Reads the last 22 + min(maxBytes, fileSize - 22) bytes; e.g. a 1000-byte file with
        // maxBytes 65535 reads all 1000 bytes from offset 0, and a 22-byte file has a single
        // candidate at offset 0.
        int readSize = (int) Math.min(maxBytes, fileSize - 22);
        int bufSize = 22 + readSize;
        ByteBuffer buf = ByteBuffer.allocate(bufSize);
        buf.order(ByteOrder.LITTLE_ENDIAN);

        // Compared against the little-endian int read at each candidate position.
        final long cdSignature = 101010256;  // 0x06054b50

        long fileOffset = fileSize - buf.capacity();
        raf.seek(fileOffset);
        raf.readFully(buf.array(), buf.arrayOffset(), buf.capacity());
        checkLittleEndian(buf);
        int endRecordOffset = -1;
        int bufCap = buf.capacity();
        // maxCommentSize is also capped at 0xFFFF because the comment length field is 16 bits
        // wide.
        if (bufCap >= 22) {
            final int maxCommentSize = Math.min(bufCap - 22, 0xFFFF);
            // Candidate i starts 22+i bytes before the end and is accepted only if its comment
            // length field (offset 20, read as an unsigned char) equals i, so the comment runs
            // exactly to the end of the file; this rejects signature bytes inside a comment, and
            // starting at i=0 finds the record nearest the end.
            for (int i = 0; i <= maxCommentSize; ++i) {
                int ecdrCandidate = bufCap - 22 - i;
                if (buf.getInt(ecdrCandidate) == cdSignature) {
                    char commentLenCandidate = buf.getChar(ecdrCandidate + 20);
                    if (commentLenCandidate == i) {
                        endRecordOffset = ecdrCandidate;
                        break;
                    }
                }
            }
        }

        if (endRecordOffset == -1) {
            return null;
        }
        ((Buffer) buf).position(endRecordOffset);
        // The slice begins at the record and runs to the buffer's end, taking in the comment; a
        // slice starts in big-endian order, so little-endian is set again.
        buf = buf.slice();
        buf.order(ByteOrder.LITTLE_ENDIAN);
        // The second value is the absolute file offset: where the buffer was read from plus the
        // record's offset within it.
        return Pair.create(buf, fileOffset + endRecordOffset);
    }

    /**
     * Throws IllegalArgumentException unless the buffer is little-endian, which the ZIP field
     * reads above depend on.
     */
    public static void checkLittleEndian(ByteBuffer bb) {
        if (bb.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
        }
    }
}
