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

/**
 * The constructor used decides what target, data and bundle hold, and kind records which role that
 * is. Methods cast these fields to their own role's types, so calling a method on an instance
 * built for another role fails with ClassCastException.
 */
public class BuildManager implements Factory, ProgressListener, StorageBackend, Provider2, CustomEventInterstitialListener, Loader, FileHandler, ContextProvider {
    public Object          target;
    public final int       kind;
    public Object          bundle;
    public final Object    data;

    /**
     * Kind 9: target and bundle are LazyProviders read by get2, and data is the ProviderConfig.
     * The fourth argument is not stored.
     */
    public BuildManager(LazyProvider serviceProvider, ProviderConfig failed, LazyProvider appInstance, LazyProvider compatFontSearch) {
        this.kind = 9;
        this.target = serviceProvider;
        this.data = failed;
        this.bundle = appInstance;
    }

    /**
     * Returns at once without root. Creates the build.prop backup when it is absent. Replaces it
     * when the listed ro.build.display.id no longer equals Build.DISPLAY.
     */
    public static void restoreBuildProp(Activity activity) {

        boolean isCurrentPathArray;
        File   privateDir;
        ArrayList<BuildPropEntry> entries;
        int     count;
        BuildPropEntry    entry;
        String         existingPath7;
        if (!lib3c_root.rootReady) {
            return;
        }

        AvailabilityChecker magiskHelper = new AvailabilityChecker(activity);
        if (magiskHelper.isModuleReady()) {
            // True means no backup exists yet. With a ready Magisk module, the module's copy of
            // the path is checked instead.
            isCurrentPathArray = !FileFactory.fromPath(AvailabilityChecker.modulePath("/system/build.prop.original")).exists();
        } else {
            isCurrentPathArray = !FileFactory.fromPath("/system/build.prop.original").exists();
        }

        if (isCurrentPathArray) {
            // A private copy taken earlier is reused, so the backup stays the first captured
            // content rather than whatever /system/build.prop holds now.
            privateDir= new File(AppUtils.resolveDataDirectory(lib3c_root.getAppContext())
                                 + "/builds/build.prop.original");
            if (privateDir.exists()) {
                magiskHelper.installSystemFile(privateDir.getPath(), "/system/build.prop.original");
            } else {
                magiskHelper.installSystemFile("/system/build.prop", "/system/build.prop.original");
                lib3c_root.copyFile("/system/build.prop", privateDir.getAbsolutePath());
            }

            lib3c_root.chmodFile(true, false, "644", "/system/build.prop.original");

        } else {
            entries = (new BuildManager(activity)).loadProperties();
            count = entries.size();
            for(int r = 0; true; ++r) {
                if (r >= count) {
                    return;
                }
                entry = entries.get(r);
                // Only ro.build.display.id is checked; any other entry, or a value equal to
                // Build.DISPLAY, is skipped.
                if (!entry.name.equals("ro.build.display.id")
                    || entry.value.equals(Build.DISPLAY)) {
                    continue;
                }

                existingPath7 = magiskHelper.resolveExistingPath("/system/build.prop.original");
                // A backup still under /system needs the filesystem remounted writable around the
                // delete. One resolved elsewhere is removed directly.
                if (existingPath7.startsWith("/system")) {
                    lib3c_root.remountFileSystem("/system/build.prop.original", true);
                    isCurrentPathArray = lib3c_root.removeFile("/system/build.prop.original", false);
                    lib3c_root.remountFileSystem("/system/build.prop.original", false);
                } else {
                    isCurrentPathArray = lib3c_root.removeFile(existingPath7, false);
                }

                // Recurse only after a successful delete, so the next pass takes the create
                // branch. After a failed delete, each pass would find the same mismatch again
                // without end.
                if (isCurrentPathArray) {
                    restoreBuildProp(activity);
                }
            }

        }
    }

    /**
     * Kind 9: combines target's object, a provider around a new MagiskHelper built on data, and
     * bundle's counter map.
     */
    @Override
    public Object get2() {
        var e=    ((LazyProvider)this.target).obtain();
        AvailabilityChecker path=new AvailabilityChecker((ProviderConfig)this.data,7);
        return new SessionStore((ServiceInstance)e,
                                                           (new LazyProvider(path)),
                                                           (CounterMap)
                ((LazyProvider)this.bundle).obtain());
    }

    /**
     * Kind 8: this and the other Data readers look up prefix plus key in data, then write the
     * value into bundle under the bare key. A missing long is copied as 0.
     */
    @Override
    public void deleteEntry(String key) {
        updateTimestamp(key, 0L);
    }

    /**
     * Reads and writes under the fixed flag name rather than a caller key; false when absent.
     */
    @Override
    public void clearAll() {
        Object prefix=this.target;
        boolean result = ((Data)this.data).getBoolean(((String)prefix).concat
                                ("notification_intent_reconstruct_from_data"), false);
        ((Bundle)this.bundle).putBoolean("notification_intent_reconstruct_from_data", result);
    }

    /**
     * Reads prefix + key + ":intent_data", and writes nothing when no array is stored. Empty
     * strings become null elements, so the list keeps the array's length and positions.
     */
    @Override
    public void markDirty(String key) {
        String prefix   = (String)this.target;

        String key2 = prefix + key + ":intent_data";
        String[] array = ((Data)this.data).getStringArray(key2);
        if (array == null) {
            return;
        }

        Bundle b=(Bundle)this.bundle;
        ArrayList<Intent> list = new ArrayList<Intent>(array.length);
        for(int i = 0; true; i++) {
            if(i >= array.length)
                break;
            if(true == array[i].isEmpty())
                prefix =null;
            else
                prefix =array[i];

            // an empty entry stands for a missing intent
            Intent intent = prefix == null ? null : new Intent()
                                                 .setData(Uri.parse(prefix));

            list.add(intent);

       }
        b.putParcelableArrayList(key, list);
    }

    /**
     * Extraction runs on a kind 13 instance whose target is a fresh set. Files reach this target
     * only after scan returns, so a scan that throws adds none.
     */
    @Override
    public void collectZipEntries(ZipFile entries, HashSet errorSet) throws IOException {
        HashSet<File> writeableFiles = new HashSet();
        SplitFile splitFile = (SplitFile) this.data;
        BuildManager extractor   =  new BuildManager( writeableFiles, splitFile, entries,13);
        ((NativeLibraryScanner) this.bundle).scan(splitFile, errorSet, extractor);
        ((HashSet) this.target).addAll(writeableFiles);
    }

    /**
     * currentMs is only the default used when the prefixed key is absent.
     */
    @Override
    public void updateTimestamp(String key, long currentMs) {
        String path   =(String) this.target;
        String result = path.concat(key);
        long y = currentMs;
        Data b=(Data) this.data;
        long x = b.getLong(result, y);
        ((Bundle)this.bundle).putLong(key, x);
    }

    /**
     * Does nothing when the install progress bar cannot be found.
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
        // Kind 2 builds a ConfiguredStore. Every other kind builds an EventRuntime and needs
        // provider types in all three fields.
        switch (this.kind) {
            case 2:
                Context config   = (Context)((AvailabilityChecker)this.target).payload;
                EventStoreHandle cfg    = (EventStoreHandle)((Supplier2)this.data).get();
                SelectingStore fileOps =(SelectingStore) ((TaskFactory)this.bundle).get();
                return (new ConfiguredStore(config, cfg, fileOps));
            default:
                TaskFactory TaskFactory= new TaskFactory(12);
                TaskFactory TaskFactory2=new TaskFactory(11);
                return new EventRuntime(TaskFactory, TaskFactory2,(EventSchedulerBase)((SchedulerProvider)this.target).get(),
                              (EventUploader) ((ComponentFactory)this.data).get(),
                              (TaskRunner)((ZipJob)this.bundle).get());
        }
    }

    /**
     * A missing int is copied as 0.
     */
    @Override
    public void findEntry(String key) {
        String str = (String) this.target;
        String key_in_data       = str.concat(key);
        int    defValue          = 0;
        int    val_from_data     =((Data) this.data).getInt(key_in_data, defValue);
        ((Bundle)this.bundle).putInt(key, val_from_data);

    }

    /**
     * The file is recorded in target even when z skips extraction. Otherwise the zip entry from
     * bundle replaces any existing file.
     */
    @Override
    public void extract(InstallRequest installRequest, File file, boolean z) throws IOException {
        ((HashSet) this.target).add(file);
        if (!z) {

            ZipEntry zipEntry   = (ZipEntry) installRequest.entry;
            SplitFile splitFile = (SplitFile) this.data;
            String   str        = splitFile.splitId;
            String   absolutePath = splitFile.file.getAbsolutePath();
            String   str2       = installRequest.libraryName;
            String   name       = zipEntry.getName();
            String absolutePath2 = file.getAbsolutePath();
            StringBuilder r=  StringHelpers.newBuilderThree("NativeLibraryExtractor: split '", str, "' has native library '");
            String message=r.append(str2).append("' that does not exist; extracting from '").append(absolutePath).append("!").append(name).append("' to '").append(absolutePath2).append("'").toString();
            Log.i("SplitCompat", message);

            byte[] byteArray = new byte[4096];
            if (file.exists()) {
                file.delete();
            }
            InputStream inputStream = ((ZipFile) this.bundle).getInputStream(zipEntry);
            try {
                FileOutputStream fos    = new FileOutputStream(file);
                try {
                    // Write permission is dropped for owner and everyone after opening. The file
                    // ends read-only while the already open stream keeps writing.
                    file.setWritable(false, true);
                    file.setWritable(false, false);
                    while (true) {
                        int read = inputStream.read(byteArray);
                        // read returns -1 at the end of the entry. A 4096-byte buffer never gets
                        // 0.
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
            inputStream.close();
        }
    }

    @Override
    public ArrayList listEntries(String key) {
        String prefix   =(String) this.target;

        String key2 = prefix.concat(key);
        String[] array = ((Data)this.data).getStringArray(key2);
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
     * 8 is View.GONE. On success a FolderLoader task gets the status path. On failure a message
     * shows on the anchor view and that file is deleted.
     */
    @Override
    public void onDownloadFinished(String statusPath, boolean success) {
        View v = getProgressView();
        if (v != null) {
            v.setVisibility(8);
        }
        if  (success)
            new FolderLoader(this, statusPath).execute(new Void[0]);
        else {

            AppUtils.showMessage((View) ((FolderLoader) this.bundle).anchorView, R.string.text_op_failed);
            new File(statusPath).delete();
        }
    }

    @Override
    public void removeEntry(String key) {
        String str    = (String) this.target;
        String newstr = str.concat(key);
        String s      = ((Data) this.data).getString(newstr);
        ((Bundle)this.bundle).putString(key, s);
    }

    /**
     * Kind 7: target is the edited list and data the original. A known name keeps its position
     * without re-sorting. It is marked modified only when the original holds it with a different
     * untrimmed value.
     */
    public void setProperty(String name, String process) {
        int     w        = ((ArrayList) this.target).size();
        for(int i = 0; true; i++) {
            if (i>=w)
                break;
            BuildPropEntry prop=(BuildPropEntry) ((ArrayList) this.target).get(i);
            if (prop.name.equals(name)){
                int  a = 0;
                BuildPropEntry prop2    = findProperty(prop.name);
                if (prop2 != null
                    && ( prop2.value.equals( process) ) == false) {
                    a=1;
                }

                prop.modified = a == 0 ? false : true;
                prop.value = process;
                return;
            }
        }
        // Unknown names go through insertSorted, which sets added or modified against the
        // original.
        BuildPropEntry prop = new BuildPropEntry();
        prop.name = name;
        prop.value = process;
        insertSorted((ArrayList) this.target, prop);
    }

    /**
     * Lists other than the original get flags: added when the name is missing from the original,
     * modified when the trimmed values differ. Order is added, then modified, then the rest, each
     * group by name ignoring case.
     */
    public void insertSorted(ArrayList<BuildPropEntry> propList, BuildPropEntry prop) {
        if (propList != ((ArrayList) this.data)) {
            BuildPropEntry prop2 = findProperty(prop.name);
            if (prop2 != null) {
                if (prop2.value.trim().equals(prop.value.trim()) != true){
                    prop.modified = true;
                }
            } else {
                prop.added = true;
            }
        }
        int size_c   = propList.size();
        int compareValue=0;
       // Example: inserting plain b into [added b, modified a, plain c] puts it at index 2, before
       // plain c. An entry with the same flags and a name equal ignoring case is dropped, and the
       // existing one is kept.
       for(int i = 0; true; i++) {
                if (i >= size_c)
                    break;
            BuildPropEntry prop3 = propList.get(i);
            boolean prop3_c   = prop3.added;
            boolean prop_c   = prop.added;
            compareValue=0;
            if (prop3_c != prop_c) {
                 compareValue = prop3_c ? -1 : 1;
            } else {
                boolean a = (boolean) prop3.modified;
                if (a != prop.modified) {
                    compareValue = !a ? 1 : -1;
                } else {
                    compareValue = prop3.name.compareToIgnoreCase(prop.name);
                }
            }
            if (compareValue == 0) {
                return;
            }
            if (compareValue > 0) {
                propList.add(i, prop);
                return;
            }
        }
        propList.add(prop);
    }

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
     * The EventBatch encoder comes from the map in target. Without one, EncoderMissingException is
     * thrown.
     */
    public void encode(EventBatch eventMessage, ByteArrayOutputStream stream) throws IOException {
        Object charset   = ProtoWriter.UTF_8;
        final   HashMap objectEncoders = (HashMap) this.data;
        final  HashMap fallbackEncoder = (HashMap) this.target;
        DefaultObjectEncoder defaultEncoder=(DefaultObjectEncoder) this.bundle;
        ProtoWriter protoWriter = new ProtoWriter(stream, fallbackEncoder, objectEncoders, defaultEncoder);
        IoBiConsumer IoBiConsumer    = (EncoderBase) fallbackEncoder.get(EventBatch.class);
        if (IoBiConsumer != null) {
            IoBiConsumer.accept(eventMessage, protoWriter);
        } else {
            String str = "No encoder for " + String.valueOf(EventBatch.class);
            throw new EncoderMissingException(str);
        }
    }

    /**
     * Searches only the original list, matching the exact name. Entries there carry no flags and
     * are sorted by name ignoring case, so the scan stops at the first name sorting after the one
     * sought.
     */
    public BuildPropEntry findProperty(String name) {
        ArrayList<BuildPropEntry> list   = (ArrayList) this.data;
        int    size_a=list.size();
        for(int i = 0; true; i++){
            if(i>=size_a)
                break;
            BuildPropEntry prop                  = list.get(i);
            int        compareResult=0;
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
     * Resolved once: starts at the FolderLoader's anchor view, climbs at most two parents, and
     * caches the result in target. Returns null when pb_install is not below it.
     */
    public View getProgressView() {
        View      r;
        View      r2;
        if ((View) this.target == null) {
            r2 = (View) ((FolderLoader) this.bundle).anchorView;
            this.target = r2;
            if (((View) this.target).getParent() != null) {
                this.target = (View) ((View) this.target).getParent();
            }
            if (((View) this.target).getParent() != null) {
                this.target = (View) ((View) this.target).getParent();
            }
        }
        r = ((View) this.target).findViewById(R.id.pb_install);
        return r;
    }

    /**
     * Kind 7: a rewrite of build.prop failed, so the edits held in target are dropped and the
     * entries are read again from the file.
     */
    public void reportFailure() {
        loadProperties();
    }

    /**
     * Kind 7: fills data with the original entries from the backup, or from the private copy when
     * the backup path is missing. Returns the current entries flagged against the original,
     * followed by removed ones, and stores the result in target.
     */
    public ArrayList loadProperties() {
        AvailabilityChecker path = new AvailabilityChecker((Context)this.bundle);
        ArrayList<BuildPropEntry> list = new ArrayList();
        BuildPropEntry buildPropEntry              = null;
        BuildPropEntry buildPropEntry2             = null;
        boolean getFlag              = false;
        String[] fullPaths = null;
        int           lineLength=0;
        String[] propLines=null;
        String           line              = null;
        String fullPath         = path.resolvePath("/system/build.prop.original");
        if (!FileFactory.fromPath(fullPath).exists()) {
            fullPath =AppUtils.joinPath(
                 AppUtils.resolveDataDirectory(lib3c_root.getAppContext()),
                                                                 "builds/build.prop.original");
        }
        // data is never cleared here. On a repeat call insertSorted keeps the first value already
        // stored for each name.
        fullPaths = TextFileReader.readLines(fullPath);
        // When the backup has no lines, the current file also seeds the original list, so nothing
        // shows as changed.
        getFlag = fullPaths.length == 0;
        int w = fullPaths.length;
        for(int r = 0; true; r++) {
            if (r>=w)
                break;
            line              = fullPaths[r];
            propLines = SystemHelper.splitString(line, '=');
            // Only lines that split into exactly two parts with no space in the name become
            // entries.
            if ((propLines.length != 2 || propLines[0].contains(" ")) == false) {
                buildPropEntry2 = new BuildPropEntry();
                buildPropEntry2.name = propLines[0];
                buildPropEntry2.value = propLines[1];
                insertSorted((ArrayList) this.data, buildPropEntry2);
            }
        }
        line              =path.resolveExistingPath("/system/build.prop");
        String[] fullPaths2 = TextFileReader.readLines(line);
        lineLength              = fullPaths2.length;
        for(int w2 = 0; true; w2++) {
            if(w2>=lineLength)
                break;
            String[] propLines2 = SystemHelper.splitString(fullPaths2[w2], '=');
            if ((propLines2.length != 2 || propLines2[0].contains(" ")) == false) {
                buildPropEntry = new BuildPropEntry();
                buildPropEntry.name = propLines2[0];
                buildPropEntry.value = propLines2[1];

                // The same entry object then sits in both lists, so later edits to it show in
                // each.
                if (getFlag) {
                    insertSorted((ArrayList) this.data, buildPropEntry);
                }
                insertSorted(list, buildPropEntry);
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
            while (true) {
                int                   sizeFlag2= list.size();
                if (index >= sizeFlag2) {
                    break;
                }
                if (list.get(index).name.equals(prop.name)) {
                    found = true;
                    break;
                }
                index+=1;
            }
            // Names found only in the original are appended after the sorted entries as removed
            // copies, in original order.
            if (found == false) {
                BuildPropEntry newProp = new BuildPropEntry();
                newProp.removed = true;
                newProp.name = prop.name;
                newProp.value = prop.value;
                list.add(newProp);
            }

       }
        this.target = list;
        return list;
    }

    /**
     * Kind 4: backendName must be set. The event is re-addressed with Priority.DEFAULT, stamped
     * from the runtime clocks, and handed to the scheduler's executor. This returns before
     * scheduling runs.
     */
    public void sendEvent(EventRecord payload) {
        ResultHolder holder   = new ResultHolder();
        DestinationContext destination = (DestinationContext) this.target;
        PayloadEncoding encoding = (PayloadEncoding) this.data;
        EventRuntime runtime = (EventRuntime) this.bundle;
        Priority delayedScheduledTime = Priority.DEFAULT;
        String a = destination.backendName;
        if (a == null) {
            throw new NullPointerException("Null backendName");
        }
        DestinationContext prioritized = new DestinationContext(a, destination.extras, delayedScheduledTime);
        EventBuilder builder = new EventBuilder();
        builder.metadata = new HashMap();
        builder.eventMillis = runtime.eventClock.getTime();
        builder.uptimeMillis = runtime.uptimeClock.getTime();
        builder.transportName = "PLAY_BILLING_LIBRARY";
        builder.payload = new EncodedPayload(encoding, payload.payload.zzc());
        builder.code = null;
        BuiltEvent event = builder.build();
        DefaultEventScheduler scheduler = (DefaultEventScheduler) runtime.scheduler;
        // Throws NullPointerException here when the runtime has no scheduler, before any task is
        // built.
        scheduler.getClass();
        ScheduleTask task = new ScheduleTask(scheduler, prioritized, holder, event);
        scheduler.executor.execute(task);
    }

    /**
     * Reads the field held in data from the object in target, then casts the value to the class in
     * bundle. Access or cast failures surface as ReflectionException.
     */
    public Object getFieldValue() {

        Field    endlineCharacterSequence = (Field) this.data;
        Object o  = this.target;
        Class type = (Class) this.bundle;
        try {

            return type.cast(endlineCharacterSequence.get(o));
        } catch (Exception exception) {
            String fieldName = endlineCharacterSequence.getName();
            StringBuilder  sb4 = StringHelpers.newBuilderFour("Failed to get value of field ",
                (String) fieldName, " of type ",
                o.getClass().getName(),
                " on object of type ");
            StringBuilder  field = sb4.append(type.getName());
            throw new ReflectionException(field.toString(), exception);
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

        Object o  = this.target;
        Field field =(Field) this.data;
        try {
            field.set(o, value);
            return;
        } catch (Exception coe) {
            String sb2=StringHelpers.newBuilderFour("Failed to set value of field ",
                field.getName(), " of type ",
                o.getClass().getName(), " on object of type ")
                        .append(((Class) this.bundle).getName()).
                toString();
            throw new ReflectionException(sb2, coe);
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
     * Arguments go into target, data and bundle, in that order.
     */
    public BuildManager(Object path,Object bundle,Object installedVersion,int kind) {
        this.kind    = kind;
        this.target = path;
        this.data     = bundle;
        this.bundle  = installedVersion;
    }
    /**
     * The boolean only selects this overload. Here the arguments go into bundle, target and data,
     * so switching overloads reorders the fields.
     */
    public BuildManager(Object bundle,Object path,Object installedVersion,int kind,boolean flag) {
        this.kind             = kind;
        this.bundle  = bundle;
        this.target = path;
        this.data = installedVersion;
    }
    @Override // com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener
    public void onAdFailedToLoad(AdError error) {
        zzo.zze("Custom event adapter called onFailedToReceiveAd.");
        ((MediationInterstitialListener) this.data).onAdFailedToLoad((CustomEventAdapter) this.target, error);
    }
    /**
     * Kind 8: bundle starts empty and is filled by the Data reader methods.
     */
    public BuildManager(String prefix, Data inputData) {
        this.kind    = 8;
        this.bundle  = new Bundle();
        this.target = prefix;
        this.data     = inputData;
    }

    /**
     * Kind 4: the third argument is not stored, and bundle holds the EventRuntime.
     */
    public BuildManager(DestinationContext context,PayloadEncoding path,PayloadTransformer  bundle,EventRuntime installedVersion) {
        this.kind             = 4;
        this.target = context;
        this.data     = path;
        this.bundle  = installedVersion;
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
     * Kind 6: target stays null until getProgressView resolves it.
     */
    public BuildManager(FolderLoader a, Context b) {
        this.kind    = 6;
        this.bundle = a;
        this.data     = b;
    }

}
