/*
 * Multipurpose job whose five untyped slots are filled by one of several constructors and then
 * read by the methods that belong to that setup, with kind choosing what create builds. The font
 * methods read and rewrite the system fonts XML and font files as root: they back up originals to
 * a .original copy and remount /system/fonts around writes when the checker asks for it. Other
 * groups of methods close a wrapped process's three streams, collect archive entries, build
 * split-install helpers from providers, post split-install progress to a handler, and compare the
 * installed version and signing certificates against split APK files. Each method casts the slots
 * to the types its own constructor stored, so it relies on being called on an instance built for
 * that group.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.util.Log;
import android.util.Xml;

import androidx.fragment.app.FragmentActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.zip.ZipFile;

import lib3c.lib3c_root;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ZipJob implements Factory, CompletionListener, ContextProvider, Loader, SplitInstallCallback {
    /**
     * Selects what create returns: 6 gives a SplitInstallManager and any other value an Installer.
     * The purpose-built constructors also set it: 2 for fonts, 4 for a process, 5 for an archive
     * and 7 for split checks.
     */
    public final int kind;
    /**
     * The four Object slots hold different types per constructor; for example, holder is the fonts
     * XML path for kind 2, the Process for kind 4, an entry list for kind 5 and a cached
     * PackageInfo for kind 7.
     */
    public Object holder;
    public Object primary;
    public Object context;
    public Object secondary;

    /**
     * Leaves every slot null, so callers must assign them before calling any method that casts
     * them.
     */
    public ZipJob(int kind) {
        this.kind = kind;
    }

    /**
     * Requires holder to be the list that the archive constructor creates.
     */
    public void addEntry(ArchiveFile entry) {
        ((ArrayList) holder).add(entry);
    }

    /**
     * Appends to the secondary list, wrapping the file in a ZipSource whose first argument is
     * null.
     */
    public void addListener(StorageFile file) {
        ((ArrayList) secondary).add(new ZipSource (null, file));
    }

    /**
     * Starts the settings import only on success, and primary must be the FragmentActivity that
     * the task receives.
     */
    @Override
    public void onComplete(boolean success) {
        if (success) {
            SettingsImportTask task = new SettingsImportTask(this, (FragmentActivity) primary);
            task.execute(new Void[0]);
        }
    }

    /**
     * Backs up the stock Roboto-Regular.ttf to a .original file at the path the checker resolves,
     * then returns the font's permission string (the first stat field). Returns null when the copy
     * fails, after remounting the fonts directory with false if ensureModule reports false.
     */
    public String installFallbackFont() {
        AvailabilityChecker checker = new AvailabilityChecker((Context) context);
        HashMap storages = StorageLocator.locations;
        String stat = SystemHelper.getFileStat(FileFactory.open("/system/fonts/Roboto-Regular.ttf"))[0];
        StorageFile originalFont = FileFactory.open(checker.resolvePath("/system/fonts/Roboto-Regular.ttf.original"));
        // Creates the backup's parent directories when they are not writable, so the copy below
        // has a target.
        if (!originalFont.getParent().canWrite())
            ((ArchiveFile) originalFont.getParent()).mkdirs();
        // An existing backup counts as already made, and it is never overwritten. This keeps the
        // first, untouched copy.
        if (!originalFont.exists()) {
            if (lib3c_root.copy("/system/fonts/Roboto-Regular.ttf", originalFont.getPath())) {
                // The backup gets the source's mode, converted from the stat string, so it keeps
                // the original permissions.
                int mode = SystemHelper.rwxToMode(stat);
                String originalPath = originalFont.getPath();
                lib3c_root.chmod(true, false, String.valueOf(mode), originalPath);
            } else {
                originalFont.exists();
                if (!checker.ensureModule())
                    lib3c_root.remount("/system/fonts/", false);
                return null;
            }
        }
        return stat;
    }

    /**
     * Hands extraction to the SplitExtractor in holder, with the request in primary and the given
     * entry set, and passes a new checker built from this and 23 to receive the callbacks.
     */
    @Override
    public void install(ZipFile file, HashSet set) throws IOException {
        AvailabilityChecker installer = new AvailabilityChecker(this, 23);
        ((SplitExtractor) holder).extractAll((ExtractionRequest) primary, set, installer);
    }

    /**
     * Uses the same backup scheme as installFallbackFont, but for the file named by holder (the
     * fonts XML for kind 2), and also sets the system_file SELinux context on the copy. Returns
     * that file's permission string, which writeFontsXml reuses, or null when the copy fails.
     */
    public String restoreOriginalFont() {
        AvailabilityChecker checker = new AvailabilityChecker((Context) context);
        String path = (String) holder;
        String pathOriginal = checker.resolvePath(path + ".original");
        HashMap storages = StorageLocator.locations;
        String stat = SystemHelper.getFileStat(FileFactory.open(path))[0];
        StorageFile originalFont = FileFactory.open(pathOriginal);
        if (!originalFont.getParent().canWrite())
            ((ArchiveFile) originalFont.getParent()).mkdirs();
        // As in installFallbackFont, an existing backup is kept and not copied again.
        if (!originalFont.exists()) {
            if (lib3c_root.copy(path, originalFont.getPath())) {
                int mode = SystemHelper.rwxToMode(stat);
                lib3c_root.chmod(true, false, String.valueOf(mode), pathOriginal);
                lib3c_root.chcon("u:object_r:system_file:s0", pathOriginal);
            } else {
                originalFont.exists();
                if (!checker.ensureModule())
                    lib3c_root.remount("/system/fonts/", false);
                return null;
            }
        }
        return stat;
    }

    /**
     * Copies a font into /system/fonts and declares a family for it in the fonts XML. For
     * "My%20Font.ttf", %20 becomes "-", the file is stored as My-Font.ttf and the family is named
     * My-Font.
     */
    public boolean installFontFile(String fileName) {
        Context context = (Context)this.context;
        AvailabilityChecker checker = new AvailabilityChecker(context);
        StorageFile source = FileFactory.open(fileName);
        StorageFile destination = FileFactory.open(checker.resolvePath("/system/fonts/" + source.getName().replace("%20", "-")));
        // This remount with true is matched by a remount with false on each later exit, including
        // the one inside restoreOriginalFont's failure branch.
        if (!checker.ensureModule())
            lib3c_root.remount("/system/fonts/", true);
        HashMap storages = StorageLocator.locations;
        byte[] buffer = new byte[1048576];
        // The copy uses a 1 MiB buffer, and its result is what the method returns unless the XML
        // backup or the XML read fails first.
        boolean result = FileUtils.copyFile(context, source, destination, null, buffer);
        // Applies mode 644 and the same system_file SELinux context that writeFontsXml applies to
        // the XML.
        lib3c_root.chmod(true, false, "644", destination.getPath());
        lib3c_root.chcon("u:object_r:system_file:s0", destination.getPath());
        // Backs up the fonts XML before it changes and gets its permission string for the rewrite.
        String stat = restoreOriginalFont();
        if (stat == null) return false;
        String fontName = destination.getName();
        // Strips the extension and its dot: "My-Font.ttf" has length 11, and with extension "ttf"
        // that is 11 - 3 - 1 = 7 characters, "My-Font".
        String fontFamily = fontName.substring(0, fontName.length() - source.getExtension().length() - 1);
        String newNode = LogHelper.concat5("    <family name=\"", fontFamily,
                "\">\n        <font weight=\"400\" style=\"normal\">", fontName,
                "</font>\n    </family>\n");
        // Here holder is read directly, while loadFontsXml first resolves it through the checker.
        ArrayList lines = lib3c_root.readLines((String)holder, true);
        if (lines == null) {
            if (!checker.ensureModule())
                lib3c_root.remount("/system/fonts/", false);
            return false;
        }
        // Tracks the last line containing "<family ", and the new node is inserted before it. If a
        // family line already names this family, index resets to -1 and the file is not rewritten.
        int index = -1;
        String familyName = StringHelpers.concatThree("name=\"", fontFamily, "\"");
        int lineIndex = 0;
        int length = lines.size();
        while (lineIndex < length) {
            String line = (String) lines.get(lineIndex);
            if (line.contains("<family ")) {
                if (line.contains(familyName)) {
                    // family already declared, nothing to add
                    index = -1;
                    break;
                }
                index = lineIndex;
            }
            lineIndex++;
        }
        // Nothing is written when there is no family line or the family is already declared.
        if (index != -1) {
            lines.add(index, newNode);
            writeFontsXml(lines, stat);
        }
        if (!checker.ensureModule())
            lib3c_root.remount("/system/fonts/", false);
        return result;
    }

    /**
     * Builds a new TaskRunner on every call from the executor, event store, work scheduler and
     * synchronization guard that the four slots supply.
     */
    @Override
    public Object get() {
        Supplier2 supplier = (Supplier2) primary;
        Executor threadPool = (Executor) supplier.get();

        Supplier2 configSupplier = (Supplier2) secondary;
        EventStoreHandle config = (EventStoreHandle) configSupplier.get();

        BuildManager store = (BuildManager) context;
        WorkScheduler cacheHolder = (WorkScheduler) store.get();

        Supplier2 optionsSupplier = (Supplier2) holder;
        SynchronizationGuard options = (SynchronizationGuard) optionsSupplier.get();
        return new TaskRunner(threadPool, config, cacheHolder, options);
    }

    /**
     * Kind 4 teardown destroys the process and clears holder, so a repeated call skips that step.
     * It then closes the process's stdout, stdin and stderr streams, ignoring each failure so one
     * bad stream does not stop the others.
     */
    public void closeStreams() {
        if (holder != null) {
            try {
                Log.w("demo.lib", "Terminating process " + holder);
                Process process = (Process) holder;
                if (process != null) process.destroy();
            } catch (Throwable ex) {
                Log.e("demo.lib", "Failed terminating process " + holder);
            }
            holder = null;
        }

        try {
            ((InputStream)context).close();
        } catch (Exception e) {
        }
        try {
            ((OutputStream)primary).close();
        } catch (Exception e) {
        }
        try {
            ((InputStream)secondary).close();
        } catch (Exception e) {
        }
    }

    /**
     * Fills the primary map from family name to font file using the fonts XML, read as root from
     * the path the checker finds for holder. The first family that receives a font is recorded in
     * secondary. A read or parse failure is logged with the text gathered so far, and entries
     * already stored are kept.
     */
    public void loadFontsXml() {
        AvailabilityChecker checker = new AvailabilityChecker((Context) context);
        StringBuilder log = new StringBuilder();
        try {
            XmlPullParser parser = Xml.newPullParser();
            ArrayList lines = lib3c_root.readLines(checker.resolveExistingPath((String)holder), true);
            if (lines == null) {
                return;
            }

            for (String line : (ArrayList<String>) lines) {
                log.append(line).append("\n");
            }

            // Rejoins the root-read lines with newlines so the pull parser can read them from an
            // in-memory UTF-8 stream.
            InputStream stream = new ByteArrayInputStream(log.toString().getBytes("UTF-8"));
            parser.setInput(stream, "UTF-8");

            int eventType = parser.getEventType();
            // Only start tags are handled, so family keeps the last family name until the next
            // family tag, and a font tag seen before any named family is ignored.
            String family = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                String nameSpace = parser.getNamespace();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (name.equalsIgnoreCase("family")) {
                            family = parser.getAttributeValue(nameSpace, "name");
                        } else if (family != null && name.equalsIgnoreCase("font")) {
                            String value = null;
                            try {
                                // A font element that nextText cannot read is skipped.
                                value = parser.nextText();
                            } catch (Exception eex) {
                            }
                            if (value != null) {
                                value = value.trim();
                                // we get first font per family
                                // unless we get "Regular" for this family, which overrides
                                HashMap fonts = (HashMap) primary;
                                // Example: Roboto-Thin.ttf followed by Roboto-Regular.ttf under
                                // sans-serif leaves Roboto-Regular.ttf mapped, and a later
                                // Roboto-Bold.ttf does not replace it.
                                if (fonts.get(family) == null ||
                                        value.contains("Regular")) {
                                    fonts.put(family, value);
                                    if ((String) secondary == null) {
                                        secondary = family;
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            Log.e("demo.app.rom", "Failed to load fonts.xml: " + log.toString(), e);
        }
    }

    /**
     * Makes a user font the default: backs up the fonts XML and Roboto-Regular.ttf, moves or adds
     * a 3C-custom family as the first family, then copies the given file over Roboto-Regular.ttf.
     * Returns false if either backup or the XML read fails, and otherwise the copy's result.
     */
    public boolean replaceCustomFont(String fileName) {
        Context appContext = (Context)context;
        AvailabilityChecker checker = new AvailabilityChecker(appContext);
        if (!checker.ensureModule()) {
            lib3c_root.remount("/system/fonts/", true);
        }
        String stat = restoreOriginalFont();
        if (stat == null) return  false;
        if (installFallbackFont() == null) return false;

        ArrayList lines = lib3c_root.readLines((String)holder, true);
        if (lines == null) {
            if (!checker.ensureModule())
                lib3c_root.remount("/system/fonts/", false);
            return false;
        }

        // customFoundIndex becomes the index of the first family line, but if that line is already
        // 3C-custom the loop stops at -1 and nothing is written.
        boolean customFound = false;
        int customFoundIndex = -1;
        for (int index = 0, length = lines.size(); index < length; index++) {
            String line = (String) lines.get(index);
            if (line.contains("<family ")) {
                if (customFoundIndex == -1) {
                    if (line.contains("name=\"3C-custom\"")) {
                        break;
                    }
                    customFoundIndex = index;
                } else if (line.contains("name=\"3C-custom\"")) {
                    customFound = true;
                } else if (customFound) {
                    customFoundIndex = -1;
                    break;
                }
            }
            // Removing at index and inserting at the smaller customFoundIndex keeps the list size
            // the same, and the next unvisited line stays at index plus one, so the loop bounds
            // remain valid.
            if (customFound) {
                lines.remove(index);
                lines.add(customFoundIndex, line);
                customFoundIndex += 1;
            }
        }
        // Reached with a valid index when no 3C-custom family exists. The new family names
        // Roboto-Regular.ttf, which the copy below replaces with the user font.
        if (customFoundIndex != -1) {
            lines.add(customFoundIndex,
                    "   <family name=\"3C-custom\">\n" +
                    "        <font weight=\"400\" style=\"normal\">Roboto-Regular.ttf</font>\n" +
                    "    </family>\n");
            writeFontsXml(lines, stat);
        }

        ArchiveFile source = FileFactory.open(fileName);
        ArchiveFile destination = FileFactory.open(checker.resolvePath("/system/fonts/Roboto-Regular.ttf"));
        HashMap storages = StorageLocator.locations;
        byte[] buffer = new byte[1048576];
        boolean result = FileUtils.copyFile(appContext, source, destination, null, buffer);
        lib3c_root.chmod(true, false, "644", checker.resolvePath("/system/fonts/Roboto-Regular.ttf"));

        if (!checker.ensureModule()) {
            lib3c_root.remount("/system/fonts/", false);
        }
        return result;
    }

    /**
     * Joins the lines with newlines, writes them as root to the resolved holder path, then applies
     * the mode taken from the given permission string plus the system_file SELinux context.
     * Callers pass the string from restoreOriginalFont, so the rewritten file keeps the original's
     * permissions.
     */
    public void writeFontsXml(ArrayList lines, String permissions) {
        StringBuilder log = new StringBuilder();
        int i = 0;
        for (int j = lines.size(); i < j; i++) {
            String line = (String) lines.get(i);
            log.append(line).append("\n");
        }
        int index = -1;
        do {
            index = log.toString().indexOf(34, index + 1);
        } while (index != -1);
        String path = new AvailabilityChecker((Context)context).resolvePath((String)holder);
        lib3c_root.writeText(log.toString(), path);
        int mode = SystemHelper.rwxToMode(permissions);
        lib3c_root.chmod(true, false, String.valueOf(mode), path);
        lib3c_root.chcon("u:object_r:system_file:s0", path);
    }

    /**
     * Returns true only if each given APK's manifest version equals the installed package's
     * version code. All APKs are added to one AssetManager made through its hidden no-argument
     * constructor, and each parser is stored in the checker's payload. Files are checked from last
     * to first, and the first mismatch returns false.
     */
    public boolean checkManifestVersion(File[] apks) throws IOException, XmlPullParserException {
        PackageInfo packageInfo = getPackageInfo();
        long currentVersionCode;
        // getLongVersionCode exists from API 28, and older releases only have the int versionCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            currentVersionCode = packageInfo.getLongVersionCode();
        } else {
            currentVersionCode = packageInfo.versionCode;
        }
        AssetManager assetManager;
        try {
            Constructor assetManagerCtor = AssetManager.class.getDeclaredConstructor();
            if (!assetManagerCtor.isAccessible()) {
                assetManagerCtor.setAccessible(true);
            }
            assetManager = (AssetManager)assetManagerCtor.newInstance();
        } catch (Exception e) {
            throw new ReflectionException("Failed to invoke default constructor on class " + AssetManager.class.getName(), e);
        }
        int i = apks.length -1;
        while (i >= 0) {
            File apk = apks[i];
            AvailabilityChecker checker = (AvailabilityChecker)context;
            // openXmlResourceParser uses the first argument as the cookie that picks which added
            // asset path to read the manifest from.
            checker.payload = assetManager.openXmlResourceParser(AvailabilityChecker.addAssetPath(assetManager, apk), "AndroidManifest.xml");
            if (checker.payload == null) {
                throw new XmlPullParserException("Manifest file needs to be loaded before parsing.");
            }
            // Skips events until the first start tag. Reaching the end first, or finding a first
            // start tag other than manifest, throws. After a match the break leaves this loop, not
            // a switch.
            while (true) {
                boolean parsing;
                int eventType = ((XmlResourceParser) checker.payload).next();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        parsing = true;
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        parsing = false;
                        break;
                    default:
                        continue;
                }
                if (!parsing) {
                    throw new XmlPullParserException("Couldn't find manifest entry at top-level.");
                }
                String tag = ((XmlResourceParser) checker.payload).getName();
                if (tag.equals("manifest")) {
                    String versionCode = ((XmlResourceParser) checker.payload).getAttributeValue("http://schemas.android.com/apk/res/android", "versionCode");
                    String versionCodeMajor = ((XmlResourceParser) checker.payload).getAttributeValue("http://schemas.android.com/apk/res/android", "versionCodeMajor");
                    if (versionCode == null) {
                        throw new XmlPullParserException("Manifest entry doesn't contain 'versionCode' attribute.");
                    } else {
                        int intVersion;
                        try {
                            intVersion = Integer.parseInt(versionCode);
                        } catch (NumberFormatException e) {
                            throw new XmlPullParserException(StringHelpers.concatTwo("Couldn't parse versionCode to int: ", e.getMessage()));
                        }

                        long longVersion;
                        try {
                            if (versionCodeMajor == null) {
                                longVersion = intVersion;
                            } else {
                                long major = Integer.parseInt(versionCodeMajor);
                                // The mask keeps the low 32 bits unsigned before the major code
                                // fills the high half: versionCode 5 with versionCodeMajor 1 gives
                                // 0x100000005, which is 4294967301.
                                longVersion = intVersion & 0xffffffffL | major << 32;
                            }
                        } catch (NumberFormatException e) {
                            throw new XmlPullParserException(StringHelpers.concatTwo("Couldn't parse versionCodeMajor to int: ", e.getMessage()));
                        }
                        if (currentVersionCode != longVersion) {
                            return false;
                        }
                        break;
                    }
                }
                throw new XmlPullParserException("Couldn't find manifest entry at top-level.");
            }
            i--;
        }
        return true;
    }

    /**
     * Returns true only when each given split has at least one signer chain and every certificate
     * signing the app equals the first certificate of some chain in that split. A read failure, an
     * unsigned split, or an app with no decodable certificates returns false.
     */
    public boolean verifySplitSignatures(File[] dataDirs) {
        PackageInfo packageInfo = getPackageInfo();
        List certificates = null;
        if (!(packageInfo == null || packageInfo.signatures == null)) {
            List decodedCertificates = new ArrayList();
            Signature[] signatureArr = packageInfo.signatures;
            int length = signatureArr.length;
            int i = 0;
            while (i < length) {
                X509Certificate decodedCertificate = null;
                try {
                    // A certificate that fails to decode is logged and left out, and if all of
                    // them fail, the empty list fails the check below.
                    decodedCertificate = (X509Certificate) CertificateFactory.getInstance("X509").generateCertificate(new ByteArrayInputStream(signatureArr[i].toByteArray()));
                } catch (CertificateException e) {
                    Log.e("SplitCompat", "Cannot decode certificate.", e);
                }
                if (decodedCertificate != null) {
                    decodedCertificates.add(decodedCertificate);
                }
                i++;
            }
            certificates = decodedCertificates;
        }
        if (certificates == null || certificates.isEmpty()) {
            Log.e("SplitCompat", "No app certificates found.");
            return false;
        }
        // Splits are checked from the last array element down. i decreases only after a split
        // passes, and every failure returns.
        int i = dataDirs.length -1;
        while (i >= 0) {
            File splitFile = dataDirs[i];
            try {
                X509Certificate[][] splitCertificates;
                String path = splitFile.getAbsolutePath();
                try {
                    splitCertificates = TextFileReader.getCertificates(path);
                } catch (Exception e) {
                    Log.e("SplitCompat", "Downloaded split " + path + " is not signed.", e);
                    Log.e("SplitCompat", "Split verification failure.");
                    return false;
                }
                if (splitCertificates == null || splitCertificates.length == 0 || splitCertificates[0].length == 0) {
                    Log.e("SplitCompat", "Downloaded split " + path + " is not signed.");
                    Log.e("SplitCompat", "Split verification failure.");
                    return false;
                } else if (!certificates.isEmpty()) {
                    appCertificates:
                    for (X509Certificate appCertificate : (List<X509Certificate>) certificates) {
                        for (X509Certificate[] chain : splitCertificates) {
                            if (chain[0].equals(appCertificate)) {
                                continue appCertificates;
                            }
                        }
                        Log.i("SplitCompat", "There's an app certificate that doesn't sign the split.");
                        Log.e("SplitCompat", "Split verification failure.");
                        return false;
                    }
                    i--;
                } else {
                    Log.e("SplitCompat", "No certificates found for app.");
                    Log.e("SplitCompat", "Split verification failure.");
                    return false;
                }
            } catch (Exception e) {
                Log.e("SplitCompat", "Split verification error.", e);
                return false;
            }
        }
        return true;
    }

    /**
     * Loads package info with signatures once, using the Context in secondary, and caches it in
     * holder. If the package is not found it returns null, and a later call tries again.
     */
    public PackageInfo getPackageInfo() {
        Context context = (Context)secondary;
        if (holder == null) {
            try {
                holder = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        return (PackageInfo)holder;
    }

    @Override
    public Object create() {
        // Kind 6 builds a SplitInstallManager from four providers. Every other kind builds an Installer, with
        // primary taken to be a Component.
        switch (kind){
            case 6: {
                Object clientFactory;
                clientFactory = ((ContextProvider) primary).create();
                Object host = ((ContextProvider) secondary).create();
                Object reader = ((ContextProvider) context).create();
                Object configReader = ((ContextProvider) holder).create();
                return new SplitInstallManager((ClientFactory) clientFactory, (Host) host, (Reader) reader, (ConfigReader) configReader);
            }
            default: {
                // The Installer's Context comes from the Component's appModule, and the other two
                // providers supply its File and Reader arguments.
                Context obj = ((Component) primary).appModule.context;
                Object obj2 = ((ContextProvider) secondary).create();
                Object obj3 = ((ContextProvider) context).create();
                LazyDependency e = LazyDependency.of((Source) holder);

                return new Installer(obj, (File) obj2, (Reader) obj3, e);
            }
        }
    }

    /**
     * Queues a ResultDispatchTask with code 6 and the size difference on the handler of the Host
     * in holder, rather than notifying the observer in primary directly.
     */
    @Override
    public void notifyProgress(int sizeDiff) {
        SplitInstallSessionState observer = (SplitInstallSessionState) primary;
        Host splitCompatEvent = (Host) holder;
        splitCompatEvent.handler.post(new ResultDispatchTask (splitCompatEvent, observer, 6, sizeDiff));
    }

    /**
     * Same dispatch as notifyProgress, with code 5 and a size of zero.
     */
    @Override
    public void notifyInstalled() {
        SplitInstallSessionState observer = (SplitInstallSessionState) primary;
        Host splitCompatEvent = (Host) holder;
        splitCompatEvent.handler.post(new ResultDispatchTask (splitCompatEvent, observer, 5, 0));
    }

    @Override
    public void retryVerification() {
        // The Intent in secondary is changed in place, so a later call with the same Intent takes
        // the error branch.
        Intent intent = (Intent) secondary;
        if (!intent.getBooleanExtra("triggered_from_app_after_verification", false)) {
            // To avoid triggering verification again, add extra flag.
            intent.putExtra("triggered_from_app_after_verification", true);
            // Send broadcast for SplitCompat verification.
            ((Context)context).sendBroadcast(intent);
        } else {
            // Verification was already re-triggered once for this intent.
            Host splitCompatEvent = (Host)holder;
            splitCompatEvent.logger.error("Splits copied and verified more than once.");
        }
    }


    /**
     * Assigns in the order primary, secondary, context, holder, whereas the next constructor takes
     * holder first.
     */
    public ZipJob(Object primary, Object secondary, Object context, Object holder, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.context = context;
        this.holder = holder;
    }
    /**
     * The boolean is never read; it gives this overload a signature distinct from the one above.
     */
    public ZipJob(Object holder, Object primary, Object secondary, Object context, int kind, boolean second) {
        this.kind = kind;
        this.holder = holder;
        this.primary = primary;
        this.secondary = secondary;
        this.context = context;
    }

    /**
     * Kind 7 setup for split checks: primary holds the config, secondary the Context used by
     * getPackageInfo, and context a checker whose payload receives manifest parsers. holder stays
     * null until getPackageInfo fills it.
     */
    public ZipJob(Context context, Config config) {
        kind = 7;
        AvailabilityChecker checker = new AvailabilityChecker(19, false);
        this.primary = config;
        this.secondary = context;
        this.context = checker;
    }

    /**
     * Kind 4 wraps a running process: primary is its stdin, context its stdout and secondary its
     * stderr, and closeStreams closes all three.
     */
    public ZipJob(Process process) {
        kind = 4;
        holder = process;
        primary = process.getOutputStream();
        this.context = process.getInputStream();
        secondary = process.getErrorStream();
        Log.w("demo.lib", "Registered debug process " + holder);
    }
    /**
     * Kind 5 stores the archive in primary, while holder collects entries from addEntry and
     * secondary collects ZipSource items from addListener.
     */
    public ZipJob(ArchiveFile archive) {
        kind = 5;
        secondary = new ArrayList<>();
        primary = archive;
        holder = new ArrayList<>();
    }
    /**
     * Kind 2 font setup: holder is the fonts XML path, system_fonts.xml before API 24 and
     * fonts.xml from then on, and primary is the family map that loadFontsXml fills.
     */
    public ZipJob(Context context) {
        kind = 2;
        holder = "/system/etc/" + (Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                ? "system_fonts.xml"
                : "fonts.xml");
        primary = new HashMap<>();
        this.context = context;
    }
}
