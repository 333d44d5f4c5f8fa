/*
 * Acts as one multi-role object whose meaning depends on the constructor used. The untyped slots
 * target, data and bundle hold different things for each role, and each method casts them to the
 * types it expects. The roles include editing build.prop entries against a saved original, copying
 * prefixed WorkManager Data values into a Bundle, extracting native libraries from a zip,
 * forwarding interstitial ad callbacks, encoding and scheduling events, and reading or writing a
 * field by reflection. Calling a method on an instance built for another role makes its casts
 * fail. kind records the role, and get() branches on it.
 */
package app.core;

import core.AppUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.work.Data;

import ccc71.rm.R;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_progress_bar;

public class BuildManager implements Factory, ProgressListener, StorageBackend, Provider2, CustomEventInterstitialListener, Loader, FileHandler, ContextProvider {
    /**
     * Per-role slot that, unlike data and kind, can change after construction: getProgressView
     * caches the view holding the progress bar here, and loadProperties stores the edited entry
     * list here.
     */
    public Object          target;
    /**
     * Role tag set by each constructor; get() builds a ConfiguredStore for 2 and an EventRuntime
     * for any other value.
     */
    public final int       kind;
    /**
     * Per-role slot assigned only in constructors; for kind 8 it is the Bundle that the Data-copy
     * methods write into.
     */
    public Object          bundle;
    /**
     * Per-role slot fixed at construction, such as the original build.prop entries for kind 7 or
     * the MediationInterstitialListener for the ad callbacks.
     */
    public final Object    data;

    /**
     * Kind 9, used by get2, which resolves the providers; nothing is obtained here.
     */
    public BuildManager(LazyProvider serviceProvider, ProviderConfig config, LazyProvider appInstance, LazyProvider compatFontSearch) {
        this.kind = 9;
        this.target = serviceProvider;
        this.data = config;
        this.bundle = appInstance;
    }

    /**
     * Needs root, and returns at once without it. It keeps a backup named build.prop.original
     * beside build.prop and a private copy under the builds folder of the app data directory.
     */
    public static void restoreBuildProp(Activity activity) {

        boolean needsBackup;
        File   privateCopy;
        ArrayList<BuildPropEntry> entries;
        int     count;
        BuildPropEntry    entry;
        String         backupPath;
        if (!lib3c_root.rootReady) {
            return;
        }

        AvailabilityChecker magiskHelper = new AvailabilityChecker(activity);
        // When the module is ready, the existence check uses the path from
        // AvailabilityChecker.modulePath instead of the raw /system path.
        if (magiskHelper.isModuleReady()) {
            needsBackup = !FileFactory.fromPath(AvailabilityChecker.modulePath("/system/build.prop.original")).exists();
        } else {
            needsBackup = !FileFactory.fromPath("/system/build.prop.original").exists();
        }

        if (needsBackup) {
            // The private copy is used as the backup source when present. Otherwise the live
            // build.prop is installed as the backup and also copied privately, so later calls find
            // it.
            privateCopy= new File(AppUtils.resolveDataDirectory(lib3c_root.getAppContext())
                                 + "/builds/build.prop.original");
            if (privateCopy.exists()) {
                magiskHelper.installSystemFile(privateCopy.getPath(), "/system/build.prop.original");
            } else {
                magiskHelper.installSystemFile("/system/build.prop", "/system/build.prop.original");
                lib3c_root.copyFile("/system/build.prop", privateCopy.getAbsolutePath());
            }

            // Mode 644 makes the backup readable by everyone and writable only by its owner.
            lib3c_root.chmodFile(true, false, "644", "/system/build.prop.original");

        } else {
            // A backup exists, so a kind 7 instance loads the current entries, flagged against it,
            // to check whether it still matches the running build.
            entries = (new BuildManager(activity)).loadProperties();
            count = entries.size();
            for(int i = 0; true; ++i) {
                if (i >= count) {
                    return;
                }
                entry = entries.get(i);
                // Only ro.build.display.id is checked. A value that differs from Build.DISPLAY
                // means the backup belongs to another build; for example, "A1" in the list while
                // the device reports "A2" triggers the reset.
                if (!entry.name.equals("ro.build.display.id")
                    || entry.value.equals(Build.DISPLAY)) {
                    continue;
                }

                // A backup under /system is deleted between two remountFileSystem calls, the first
                // with true and the second with false; a backup elsewhere is deleted directly.
                backupPath = magiskHelper.resolveExistingPath("/system/build.prop.original");
                if (backupPath.startsWith("/system")) {
                    lib3c_root.remountFileSystem("/system/build.prop.original", true);
                    needsBackup = lib3c_root.removeFile("/system/build.prop.original", false);
                    lib3c_root.remountFileSystem("/system/build.prop.original", false);
                } else {
                    needsBackup = lib3c_root.removeFile(backupPath, false);
                }

                // needsBackup now holds whether the delete succeeded, and only then does the
                // method recurse, so the recursive call can recreate the backup.
                if (needsBackup) {
                    restoreBuildProp(activity);
                }
            }

        }
    }

    @Override
    public Object get2() {
        // The service and the CounterMap are obtained at once from target and bundle, while the
        // config from data is only wrapped in a new LazyProvider around an AvailabilityChecker.
        var service=    ((LazyProvider)this.target).obtain();
        AvailabilityChecker configSource=new AvailabilityChecker((ProviderConfig)this.data,7);
        return new SessionStore((ServiceInstance)service,
                                                           (new LazyProvider(configSource)),
                                                           (CounterMap)
                ((LazyProvider)this.bundle).obtain());
    }

    @Override
    public void deleteEntry(String key) {
        // Copies the long stored under target + key into bundle under key, using 0 when the Data
        // has none.
        updateTimestamp(key, 0L);
    }

    @Override
    public void clearAll() {
        Object prefix=this.target;
        // Kind 8: the Data key carries the prefix from target but the Bundle key does not, and a
        // missing value is stored as false.
        boolean result = ((Data)this.data).getBoolean(((String)prefix).concat
                                ("notification_intent_reconstruct_from_data"), false);
        ((Bundle)this.bundle).putBoolean("notification_intent_reconstruct_from_data", result);
    }

    @Override
    public void markDirty(String key) {
        String prefix   = (String)this.target;

        // For example, prefix "w_" and key "extra" read "w_extra:intent_data", while the resulting
        // list is stored under plain "extra".
        String dataKey = prefix + key + ":intent_data";
        String[] array = ((Data)this.data).getStringArray(dataKey);
        // With no array nothing is written to bundle, whereas listEntries still returns an empty
        // list.
        if (array == null) {
            return;
        }

        Bundle values=(Bundle)this.bundle;
        ArrayList<Intent> list = new ArrayList<Intent>(array.length);
        for(int i = 0; true; i++) {
            if(i >= array.length)
                break;
            // prefix is reused to hold the current element, so after this point it no longer holds
            // the key prefix.
            if(true == array[i].isEmpty())
                prefix =null;
            else
                prefix =array[i];

            // an empty entry stands for a missing intent
            Intent intent = prefix == null ? null : new Intent()
                                                 .setData(Uri.parse(prefix));

            list.add(intent);

       }
        values.putParcelableArrayList(key, list);
    }

    /**
     * Runs the scanner in bundle over the split in data with a kind 13 extractor whose target set
     * gathers the files it handles. Those files are then added to the target set of this instance.
     */
    @Override
    public void collectZipEntries(ZipFile zipFile, HashSet errorSet) throws IOException {
        HashSet<File> writeableFiles = new HashSet();
        SplitFile splitFile = (SplitFile) this.data;
        // The extractor's bundle is the open zip, which its extract method reads entries from.
        BuildManager extractor   =  new BuildManager( writeableFiles, splitFile, zipFile,13);
        ((NativeLibraryScanner) this.bundle).scan(splitFile, errorSet, extractor);
        ((HashSet) this.target).addAll(writeableFiles);
    }

    /**
     * currentMs is only the default, and a long stored under target + key wins. With nothing
     * stored, updateTimestamp("t", 5) puts 5 under "t".
     */
    @Override
    public void updateTimestamp(String key, long currentMs) {
        String prefix   =(String) this.target;
        String dataKey = prefix.concat(key);
        long defaultMs = currentMs;
        Data inputData=(Data) this.data;
        long value = inputData.getLong(dataKey, defaultMs);
        ((Bundle)this.bundle).putLong(key, value);
    }

    /**
     * Sets max before progress and makes the bar visible; when no pb_install view is found, the
     * call does nothing.
     */
    @Override
    public void onProgress(int current, int max) {
        lib3c_progress_bar progressBar = (lib3c_progress_bar) getProgressView();
        if (progressBar != null) {
            progressBar.setMax(max);
            progressBar.setProgress(current);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Object get() {
        // Only 2 has its own branch. Every other kind, including kinds built for other roles,
        // falls to the EventRuntime branch and casts its slots to those types.
        switch (this.kind) {
            case 2:
                Context context   = (Context)((AvailabilityChecker)this.target).payload;
                EventStoreHandle cfg    = (EventStoreHandle)((Supplier2)this.data).get();
                SelectingStore fileOps =(SelectingStore) ((TaskFactory)this.bundle).get();
                return (new ConfiguredStore(context, cfg, fileOps));
            default:
                TaskFactory TaskFactory= new TaskFactory(12);
                TaskFactory TaskFactory2=new TaskFactory(11);
                return new EventRuntime(TaskFactory, TaskFactory2,(EventSchedulerBase)((SchedulerProvider)this.target).get(),
                              (EventUploader) ((ComponentFactory)this.data).get(),
                              (TaskRunner)((ZipJob)this.bundle).get());
        }
    }

    /**
     * Same copy as updateTimestamp, but for an int with 0 as the default.
     */
    @Override
    public void findEntry(String key) {
        String prefix = (String) this.target;
        String dataKey       = prefix.concat(key);
        int    defValue          = 0;
        int    value     =((Data) this.data).getInt(dataKey, defValue);
        ((Bundle)this.bundle).putInt(key, value);

    }

    /**
     * The file is recorded in target even when upToDate skips extraction. Otherwise the zip entry from
     * bundle replaces any existing file.
     */
    @Override
    public void extract(InstallRequest installRequest, File file, boolean upToDate) throws IOException {
        ((HashSet) this.target).add(file);
        // The log line names the split, the library, the source as zipPath!entryName, and the
        // destination path.
        if (!upToDate) {

            ZipEntry zipEntry   = (ZipEntry) installRequest.entry;
            SplitFile splitFile = (SplitFile) this.data;
            String   splitId        = splitFile.splitId;
            String   absolutePath = splitFile.file.getAbsolutePath();
            String   libraryName       = installRequest.libraryName;
            String   name       = zipEntry.getName();
            String absolutePath2 = file.getAbsolutePath();
            StringBuilder builder=  StringHelpers.newBuilderThree("NativeLibraryExtractor: split '", splitId, "' has native library '");
            String message=builder.append(libraryName).append("' that does not exist; extracting from '").append(absolutePath).append("!").append(name).append("' to '").append(absolutePath2).append("'").toString();
            Log.i("SplitCompat", message);

            byte[] byteArray = new byte[4096];
            // Deleting first lets the stream create the file anew even if an earlier run cleared
            // its write permission.
            if (file.exists()) {
                file.delete();
            }
            InputStream inputStream = ((ZipFile) this.bundle).getInputStream(zipEntry);
            try {
                FileOutputStream fos    = new FileOutputStream(file);
                try {
                    // Write permission is removed, first for the owner and then for everyone,
                    // after the stream is already open; the open stream can still write because
                    // access is checked when the file is opened.
                    file.setWritable(false, true);
                    file.setWritable(false, false);
                    while (true) {
                        // Copies in 4096-byte chunks until read reports the end of the stream.
                        int read = inputStream.read(byteArray);
                        if (read <= 0) {
                            break;
                        }
                        fos.write(byteArray, 0, read);
                    }
                } catch (Throwable th) {
                    try {
                        fos.close();
                    } catch (Throwable throwable) {
                        FileFactory.addSuppressed(th, throwable);
                    }
                    throw th;
                }
                fos.close();
            } catch (Throwable th) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable throwable) {
                        FileFactory.addSuppressed(th, throwable);
                    }
                }
                throw th;
            }
            // Reached only on success; on failure the catch above closes the input.
            inputStream.close();
        }
    }

    /**
     * Copies a string array stored under target + key into a list and turns empty strings into
     * null, so ["a", ""] gives [a, null]; the list is both put in bundle and returned.
     */
    @Override
    public ArrayList listEntries(String key) {
        String prefix   =(String) this.target;

        String dataKey = prefix.concat(key);
        String[] array = ((Data)this.data).getStringArray(dataKey);
        // A missing array returns an empty list and leaves bundle untouched.
        if (array == null) {
            return new ArrayList();
        }

        ArrayList<String> list = new ArrayList<String>(array.length);
        for(int i = 0; true; i++) {
            if (i >= array.length)
                break;
            if(true == array[i].isEmpty())
                prefix =null;
            else
                prefix =array[i];
            list.add(prefix);
        }
        ((Bundle)this.bundle).putStringArrayList(key, list);

        return list;
    }

    /**
     * On success a FolderLoader task gets the status path. On failure a message
     * shows on the anchor view and that file is deleted.
     */
    @Override
    public void onDownloadFinished(String statusPath, boolean success) {
        // The progress bar is hidden whether or not the download succeeded.
        View v = getProgressView();
        if (v != null) {
            v.setVisibility(View.GONE);
        }
        if  (success)
            new FolderLoader(this, statusPath).execute(new Void[0]);
        else {

            AppUtils.showMessage((View) ((FolderLoader) this.bundle).anchorView, R.string.text_op_failed);
            new File(statusPath).delete();
        }
    }

    /**
     * Copies the string under target + key into bundle under key; Data.getString gives null when
     * the key is absent, so null can be stored.
     */
    @Override
    public void removeEntry(String key) {
        String prefix    = (String) this.target;
        String dataKey = prefix.concat(key);
        String value      = ((Data) this.data).getString(dataKey);
        ((Bundle)this.bundle).putString(key, value);
    }

    /**
     * Edits the working list in target: an existing name is updated in place and keeps its
     * position, while a new name goes through insertSorted.
     */
    public void setProperty(String name, String value) {
        int     size        = ((ArrayList) this.target).size();
        for(int i = 0; true; i++) {
            if (i>=size)
                break;
            BuildPropEntry prop=(BuildPropEntry) ((ArrayList) this.target).get(i);
            if (prop.name.equals(name)){
                int  modified = 0;
                // modified becomes true only when an original exists and its value differs
                // exactly, without the trimming insertSorted does. With original "1", setting "2"
                // sets the flag and setting "1" again clears it; with no original the entry stays
                // unmodified.
                BuildPropEntry original    = findProperty(prop.name);
                if (original != null
                    && ( original.value.equals( value) ) == false) {
                    modified=1;
                }

                prop.modified = modified == 0 ? false : true;
                prop.value = value;
                return;
            }
        }
        BuildPropEntry prop = new BuildPropEntry();
        prop.name = name;
        prop.value = value;
        insertSorted((ArrayList) this.target, prop);
    }

    /**
     * Keeps propList ordered with added entries first, then modified ones, then the rest, each
     * group sorted by name ignoring case. Flags are set only when inserting into a list other than
     * the originals in data.
     */
    public void insertSorted(ArrayList<BuildPropEntry> propList, BuildPropEntry prop) {
        if (propList != ((ArrayList) this.data)) {
            BuildPropEntry original = findProperty(prop.name);
            if (original != null) {
                // Values are compared trimmed, so "1 " against "1" does not count as a change.
                if (original.value.trim().equals(prop.value.trim()) != true){
                    prop.modified = true;
                }
            } else {
                prop.added = true;
            }
        }
        int size   = propList.size();
        int compareValue=0;
       for(int i = 0; true; i++) {
                if (i >= size)
                    break;
            BuildPropEntry other = propList.get(i);
            boolean otherAdded   = other.added;
            boolean added   = prop.added;
            compareValue=0;
            if (otherAdded != added) {
                 // A negative value keeps other ahead, and a positive value inserts prop before
                 // other; for example, a newly added prop goes in before the first unflagged
                 // entry.
                 compareValue = otherAdded ? -1 : 1;
            } else {
                boolean otherModified = other.modified;
                if (otherModified != prop.modified) {
                    compareValue = !otherModified ? 1 : -1;
                } else {
                    compareValue = other.name.compareToIgnoreCase(prop.name);
                }
            }
            // A same-named entry in the same group means prop is dropped, so the first of
            // duplicate keys wins; a second "ro.a" line is ignored.
            if (compareValue == 0) {
                return;
            }
            if (compareValue > 0) {
                propList.add(i, prop);
                return;
            }
        }
        // prop sorts after every entry, so it is appended.
        propList.add(prop);
    }

    /**
     * Forwards the click to the MediationInterstitialListener in data, passing the adapter from
     * target, as the other callbacks do.
     */
    @Override // com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener
    public void onAdClicked() {
        zzo.zze("Custom event adapter called onAdClicked.");
        ((MediationInterstitialListener) this.data).onAdClicked((CustomEventAdapter) this.target);

    }

    @Override // com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener
    public void onAdClosed() {
        zzo.zze("Custom event adapter called onAdClosed.");
        ((MediationInterstitialListener) this.data).onAdClosed((CustomEventAdapter) this.target);
    }

    @Override // com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener
    public void onAdFailedToLoad(int errorCode) {
        zzo.zze("Custom event adapter called onFailedToReceiveAd.");
        ((MediationInterstitialListener) this.data).onAdFailedToLoad((CustomEventAdapter) this.target, errorCode);

    }

    @Override // com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener
    public void onAdLeftApplication() {
        zzo.zze("Custom event adapter called onAdLeftApplication.");
        ((MediationInterstitialListener) this.data).onAdLeftApplication((CustomEventAdapter) this.target);
    }

    /**
     * Unlike the other callbacks, this one passes the adapter held in bundle.
     */
    @Override // com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener
    public void onAdLoaded() {
        zzo.zze("Custom event adapter called onReceivedAd.");

        ((MediationInterstitialListener) this.data).onAdLoaded((CustomEventAdapter) this.bundle);
    }

    @Override // com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener
    public void onAdOpened() {
        zzo.zze("Custom event adapter called onAdOpened.");
        ((MediationInterstitialListener) this.data).onAdOpened((CustomEventAdapter) this.target);
    }

    /**
     * Builds a ProtoWriter over stream from the two encoder maps and the default encoder, then
     * runs the encoder registered for EventBatch in the map held by target.
     */
    public void encode(EventBatch eventMessage, ByteArrayOutputStream stream) throws IOException {
        Object charset   = ProtoWriter.UTF_8;
        final   HashMap objectEncoders = (HashMap) this.data;
        final  HashMap fallbackEncoder = (HashMap) this.target;
        DefaultObjectEncoder defaultEncoder=(DefaultObjectEncoder) this.bundle;
        ProtoWriter protoWriter = new ProtoWriter(stream, fallbackEncoder, objectEncoders, defaultEncoder);
        IoBiConsumer encoder    = (EncoderBase) fallbackEncoder.get(EventBatch.class);
        // With no encoder registered, EncoderMissingException is thrown and nothing is encoded.
        if (encoder != null) {
            encoder.accept(eventMessage, protoWriter);
        } else {
            String message = "No encoder for " + String.valueOf(EventBatch.class);
            throw new EncoderMissingException(message);
        }
    }

    /**
     * Searches the originals in data and relies on their order by name ignoring case: the scan
     * stops at the first name that sorts after the one sought. In [ro.a, ro.c], a search for ro.b
     * stops at ro.c and returns null.
     */
    public BuildPropEntry findProperty(String name) {
        ArrayList<BuildPropEntry> list   = (ArrayList) this.data;
        int    size=list.size();
        for(int i = 0; true; i++){
            if(i>=size)
                break;
            BuildPropEntry prop                  = list.get(i);
            int        compareResult=0;
            // The match itself is exact, so a name that differs only in case is not found.
            if (prop.name.equals(name)) {
                return prop;
            }
            compareResult = prop.name.compareToIgnoreCase(name);
            if (compareResult > 0) {
                return null;
            }
       }
        return null;
    }

    /**
     * On first use it takes the anchor view of the FolderLoader in bundle and climbs at most two
     * parents, caching the result in target for later calls. Returns null when that view holds no
     * pb_install.
     */
    public View getProgressView() {
        View      progress;
        View      anchor;
        if ((View) this.target == null) {
            anchor = (View) ((FolderLoader) this.bundle).anchorView;
            this.target = anchor;
            if (((View) this.target).getParent() != null) {
                this.target = (View) ((View) this.target).getParent();
            }
            if (((View) this.target).getParent() != null) {
                this.target = (View) ((View) this.target).getParent();
            }
        }
        progress = ((View) this.target).findViewById(R.id.pb_install);
        return progress;
    }

    /**
     * Kind 7: a rewrite of build.prop failed, so the edits held in target are dropped and the
     * entries are read again from the file.
     */
    public void reportFailure() {
        loadProperties();
    }

    /**
     * Reads the saved original into data and the live build.prop into a new list flagged against
     * it. Originals missing from the live file are appended as removed entries, and that list
     * becomes the new target.
     */
    public ArrayList loadProperties() {
        AvailabilityChecker checker = new AvailabilityChecker((Context)this.bundle);
        ArrayList<BuildPropEntry> list = new ArrayList();
        BuildPropEntry entry              = null;
        BuildPropEntry originalEntry             = null;
        boolean seedOriginal              = false;
        String[] originalLines = null;
        int           currentCount=0;
        String[] propLines=null;
        String           line              = null;
        String fullPath         = checker.resolvePath("/system/build.prop.original");
        // Falls back to the private copy kept under the app data directory.
        if (!FileFactory.fromPath(fullPath).exists()) {
            fullPath =AppUtils.joinPath(
                 AppUtils.resolveDataDirectory(lib3c_root.getAppContext()),
                                                                 "builds/build.prop.original");
        }
        originalLines = TextFileReader.readLines(fullPath);
        // With an empty original there is nothing to compare against, so the live entries also
        // serve as the originals.
        seedOriginal = originalLines.length == 0;
        int originalCount = originalLines.length;
        for(int i = 0; true; i++) {
            if (i>=originalCount)
                break;
            line              = originalLines[i];
            propLines = SystemHelper.splitString(line, '=');
            // Keeps only lines that split into two parts on '=' with no space in the name;
            // "ro.a=1" is kept and "my key=1" is not.
            if ((propLines.length != 2 || propLines[0].contains(" ")) == false) {
                originalEntry = new BuildPropEntry();
                originalEntry.name = propLines[0];
                originalEntry.value = propLines[1];
                // data is never cleared, so a repeated load inserts the same originals again and
                // insertSorted drops them as duplicates.
                insertSorted((ArrayList) this.data, originalEntry);
            }
        }
        line              =checker.resolveExistingPath("/system/build.prop");
        String[] currentLines = TextFileReader.readLines(line);
        currentCount              = currentLines.length;
        for(int j = 0; true; j++) {
            if(j>=currentCount)
                break;
            String[] currentParts = SystemHelper.splitString(currentLines[j], '=');
            if ((currentParts.length != 2 || currentParts[0].contains(" ")) == false) {
                entry = new BuildPropEntry();
                entry.name = currentParts[0];
                entry.value = currentParts[1];

                if (seedOriginal) {
                    // The same entry object goes into both lists, and findProperty then finds it
                    // with an equal value, so it gets no flags.
                    insertSorted((ArrayList) this.data, entry);
                }
                insertSorted(list, entry);
          }
        }
        BuildPropEntry prop=null;
        ArrayList<BuildPropEntry>  properties = (ArrayList) this.data;
        int       size    = properties.size();
       for(int i = 0; true; i++) {
            if(i>=size)
                break;
            prop   = properties.get(i);
            int              index  = 0;
            boolean found    = false;
            // An exact-name search of the live list; originals not found are appended at the end,
            // unsorted, as removed copies.
            while (true) {
                int                   listSize= list.size();
                if (index >= listSize) {
                    break;
                }
                if (list.get(index).name.equals(prop.name)) {
                    found = true;
                    break;
                }
                index+=1;
            }
            if (found == false) {
                BuildPropEntry newProp = new BuildPropEntry();
                newProp.removed = true;
                newProp.name = prop.name;
                newProp.value = prop.value;
                list.add(newProp);
            }

       }
        // Replaces target, which discards any edits made through setProperty.
        this.target = list;
        return list;
    }

    /**
     * Kind 4: builds an event stamped by the runtime's two clocks, with the payload tagged with
     * the encoding in data. It then queues the event for the destination in target at default
     * priority.
     */
    public void sendEvent(EventRecord payload) {
        ResultHolder holder   = new ResultHolder();
        DestinationContext destination = (DestinationContext) this.target;
        PayloadEncoding encoding = (PayloadEncoding) this.data;
        EventRuntime runtime = (EventRuntime) this.bundle;
        Priority priority = Priority.DEFAULT;
        String backendName = destination.backendName;
        // A null backendName throws NullPointerException before any event is built.
        if (backendName == null) {
            throw new NullPointerException("Null backendName");
        }
        DestinationContext prioritized = new DestinationContext(backendName, destination.extras, priority);
        EventBuilder builder = new EventBuilder();
        builder.metadata = new HashMap();
        builder.eventMillis = runtime.eventClock.getTime();
        builder.uptimeMillis = runtime.uptimeClock.getTime();
        builder.transportName = "PLAY_BILLING_LIBRARY";
        builder.payload = new EncodedPayload(encoding, payload.payload.zzc());
        builder.code = null;
        BuiltEvent event = builder.build();
        DefaultEventScheduler scheduler = (DefaultEventScheduler) runtime.scheduler;
        // getClass() is called only to throw NullPointerException when the scheduler is null.
        scheduler.getClass();
        ScheduleTask task = new ScheduleTask(scheduler, prioritized, holder, event);
        // The method returns after passing the task to the scheduler's executor.
        scheduler.executor.execute(task);
    }

    /**
     * Reads the field held in data from the object in target, then casts the value to the class in
     * bundle. Access or cast failures surface as ReflectionException.
     */
    public Object getFieldValue() {

        Field    field = (Field) this.data;
        Object object  = this.target;
        Class type = (Class) this.bundle;
        try {

            // Class.cast passes null through, so a null field value is returned as null.
            return type.cast(field.get(object));
        } catch (Exception exception) {
            String fieldName = field.getName();
            StringBuilder  builder = StringHelpers.newBuilderFour("Failed to get value of field ",
                fieldName, " of type ",
                object.getClass().getName(),
                " on object of type ");
            StringBuilder  message = builder.append(type.getName());
            throw new ReflectionException(message.toString(), exception);
        }
    }

    // The names ArrayFieldAppender uses for getFieldValue and setFieldValue.
    public Object getValue() {
        return getFieldValue();
    }

    public void setValue(Object value) {
        setFieldValue(value);
    }

    /**
     * Any failure setting the field is rethrown as ReflectionException with the cause attached.
     */
    public void setFieldValue(Object value) {

        Object object  = this.target;
        Field field =(Field) this.data;
        try {
            field.set(object, value);
            return;
        } catch (Exception e) {
            String message=StringHelpers.newBuilderFour("Failed to set value of field ",
                field.getName(), " of type ",
                object.getClass().getName(), " on object of type ")
                        .append(((Class) this.bundle).getName()).
                toString();
            throw new ReflectionException(message, e);
        }
    }

    /**
     * LazyDependency.wrap is applied to target, data and bundle, and SelectingFactory receives them in
     * that order.
     */
    @Override
    public Object provide() {
        ContextProvider first = (ContextProvider) this.target;
        LazyDependency             firstSigner     = LazyDependency.wrap(first);
        ContextProvider second = (ContextProvider) this.data;
        LazyDependency             secondSigner    = LazyDependency.wrap(second);
        ContextProvider third = (ContextProvider) this.bundle;
        return new SelectingFactory(firstSigner, secondSigner, LazyDependency.wrap(third));
    }
    /**
     * Generic constructor for roles that set kind explicitly, such as kind 13 for the extractor
     * built in collectZipEntries.
     */
    public BuildManager(Object target,Object data,Object bundle,int kind) {
        this.kind    = kind;
        this.target = target;
        this.data     = data;
        this.bundle  = bundle;
    }
    /**
     * Fills the same slots as the four-slot constructor, with bundle given first.
     */
    public BuildManager(Object bundle,Object target,Object data,int kind,boolean flag) {
        this.kind             = kind;
        this.bundle  = bundle;
        this.target = target;
        this.data = data;
    }
    @Override // com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener
    public void onAdFailedToLoad(AdError error) {
        zzo.zze("Custom event adapter called onFailedToReceiveAd.");
        ((MediationInterstitialListener) this.data).onAdFailedToLoad((CustomEventAdapter) this.target, error);
    }
    /**
     * Kind 8: pairs a key prefix with WorkManager Data, and the copy methods fill the new Bundle.
     */
    public BuildManager(String prefix, Data inputData) {
        this.kind    = 8;
        this.bundle  = new Bundle();
        this.target = prefix;
        this.data     = inputData;
    }

    /**
     * Kind 4, used by sendEvent.
     */
    public BuildManager(DestinationContext destination,PayloadEncoding encoding,PayloadTransformer  transformer,EventRuntime runtime) {
        this.kind             = 4;
        this.target = destination;
        this.data     = encoding;
        this.bundle  = runtime;
    }

    /**
     * Kind 7: target and data start as empty lists. A null context leaves bundle null, and
     * loadProperties then passes null to AvailabilityChecker.
     */
    public BuildManager(Context baseContext) {
        this.kind    = 7;
        this.target = new ArrayList();
        this.data     = new ArrayList();
        if (baseContext != null) {
            this.bundle = baseContext.getApplicationContext();
        }
    }

    /**
     * Kind 6: target starts null and getProgressView fills it; data holds the context.
     */
    public BuildManager(FolderLoader loader, Context context) {
        this.kind    = 6;
        this.bundle = loader;
        this.data     = context;
    }

}
