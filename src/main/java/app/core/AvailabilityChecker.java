/*
 * Bundles many small behaviours in one class: each instance picks one through kind and keeps its
 * working object in delegate, which every interface method casts to the type that kind expects.
 * The main paths are finding a module directory with root (hasMagisk, then isModuleReady, then
 * ensureModule) so that resolvePath and installSystemFile can redirect system paths into it, and
 * tracking service bindings in a ConcurrentHashMap so unbindService can unbind the stored
 * connection. Other kinds handle latch-based callback signalling, grouped string maps, DER length
 * decoding and digesting ranges of a shared ByteBuffer. moduleDir and moduleFound are static, so
 * one detection result is shared by every instance. Two singletons are created lazily, one per
 * accessor.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.internal.client.zzbd;
import com.google.android.gms.ads.internal.overlay.zzz;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.internal.zzk;
import com.google.android.gms.ads.internal.zzv;
import com.google.android.gms.ads.nonagon.signalgeneration.zzaa;
import com.google.android.gms.ads.nonagon.signalgeneration.zzau;
import com.google.android.gms.ads.nonagon.signalgeneration.zzbk;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.service.zai;
import com.google.android.gms.internal.ads.zzaqf;
import com.google.android.gms.internal.ads.zzaqk;
import com.google.android.gms.internal.ads.zzbct;
import com.google.android.gms.internal.ads.zzbdc;
import com.google.android.gms.internal.ads.zzcai;
import com.google.android.gms.internal.ads.zzdel;
import com.google.android.gms.internal.ads.zzfpa;
import com.google.android.gms.internal.ads.zzftr;
import com.google.android.gms.internal.ads.zzfts;
import com.google.android.gms.internal.ads.zzgcx;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import lib3c.lib3c_root;

public final class AvailabilityChecker implements Getter, Signal, InstanceSource, StateTransform, ConnectionListener, ConnectionFailureListener, FileCheckListener, OnSuccessListener, OnFailureListener, zzgcx, zzaqf, Condition, zzfpa, DataSlice, zzfts {
    /**
     * Created by getInstance with kind 0 and a null delegate; getInstance is static synchronized,
     * so the class monitor guards its creation.
     */
    public static AvailabilityChecker instance;
    /**
     * Volatile so the double-checked creation in getConnectionTracker publishes a fully built
     * instance to other threads.
     */
    public static volatile AvailabilityChecker connectionTracker;
    /**
     * Default module root; hasMagisk overwrites it with the location it finds, and modulePath,
     * isModuleReady and ensureModule all build paths from it.
     */
    public static String moduleDir = "/magisk/3c";
    /**
     * Null means detection has not run yet; once it holds a value, hasMagisk returns that value
     * without probing again.
     */
    public static Boolean moduleFound;
    public static final RootTelemetryConfiguration EMPTY_TELEMETRY_CONFIG = new RootTelemetryConfiguration(0, false, false, 0, 0);
    /**
     * Monitor for the double-checked creation of connectionTracker only.
     */
    public static final Object lock = new Object();
    // Selects which of the behaviours bundled in this class an instance provides.
    public final int kind;
    /**
     * The working object for the chosen kind (latch, map, set, buffer, path list, stream or
     * callback), set by the constructors.
     */
    public Object delegate;
    // Scratch slot some library callers use (ZipJob's manifest parser).
    public Object payload;

    /**
     * Leaves delegate null; the boolean is not read.
     */
    public AvailabilityChecker(int kind, boolean unused) {
        this.kind = kind;
    }

    /**
     * Wraps an existing object; provide and toImmutable build kind 7 and kind 26 instances this
     * way.
     */
    public AvailabilityChecker(Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * Picks the container by kind: 18 gets a one-count latch released by signal, onFailure or
     * onSuccess; 24 a HashMap of groups for putValue; 28 a HashSet of listeners for
     * notifyListeners; any other kind, including 1 for the connection tracker, a ConcurrentHashMap
     * used by bindService and unbindService.
     */
    public AvailabilityChecker(int kind) {
        this.kind = kind;
        switch (kind) {
            case 18:
                this.delegate = new CountDownLatch(1);
                break;
            case 24:
                this.delegate = new HashMap<>();
                break;
            case 28:
                this.delegate = new HashSet<>();
                break;
            default:
                this.delegate = new ConcurrentHashMap<>();
                break;
        }
    }

    public AvailabilityChecker(ByteBuffer byteBuffer) {
        this.kind = 17;
        // slice() starts at the caller's current position and has its own position and limit, so
        // later moves on the caller's buffer do not shift this view.
        this.delegate = byteBuffer.slice();
    }

    // Kind 30: one entry of a TAR archive (TarInputStream), its header in payload.
    public AvailabilityChecker(ArchiveHeader header) {
        this.kind = 30;
        this.payload = header;
    }

    // Kind 30: the entry name from the TAR header.
    public String describe() {
        return ((ArchiveHeader) payload).name.toString();
    }

    public AvailabilityChecker(Context context) {
        this.kind = 11;
        // Candidate module roots that hasMagisk probes in this order.
        this.delegate = new String[]{"/sbin/.magisk/img", "/magisk"};
        context.getApplicationContext();
    }

    public AvailabilityChecker(MarkableStream stream) {
        this.kind = 2;
        this.delegate = stream;
        // Marks the stream's current position with the largest possible read limit.
        stream.mark(Integer.MAX_VALUE);
    }

    /**
     * Synchronized so two racing threads cannot each create an instance.
     */
    public static synchronized AvailabilityChecker getInstance() {
        if (instance == null) {
            instance = new AvailabilityChecker(0, false);
        }
        return instance;
    }

    /**
     * The unlocked first read avoids taking the lock once the tracker exists; the second read
     * inside the lock stops a second creation when two threads both saw null.
     */
    public static AvailabilityChecker getConnectionTracker() {
        if (connectionTracker == null) {
            synchronized (lock) {
                if (connectionTracker == null) {
                    connectionTracker = new AvailabilityChecker(1);
                }
            }
        }
        // Reads the volatile field once, so the check and the return use the same reference.
        AvailabilityChecker tracker = connectionTracker;
        Checks.checkNotNull(tracker);
        return tracker;
    }

    // Decodes a DER length: short form as is, long form from up to four following bytes.
    public static int readDerLength(int lengthByte, InputStream inputStream) {
        try {
            if ((lengthByte & 128) != 0) {
                int byteCount = lengthByte & 127;
                // Zero following bytes is the indefinite-length form, reported as -1.
                if (byteCount == 0) {
                    return -1;
                }
                // More than four length bytes would not fit in an int, so they raise an
                // IOException.
                if (byteCount < 0 || byteCount > 4) {
                    StringBuilder sb = new StringBuilder("DerInputStream.getLength(): lengthTag=");
                    sb.append(byteCount);
                    sb.append(", ");
                    sb.append(byteCount < 0 ? "incorrect DER encoding." : "too big.");
                    throw new IOException(sb.toString());
                }
                int length = 0;
                // Builds the length big-endian; for lengthByte 0x82 followed by bytes 0x01 and
                // 0x00, byteCount is 2 and the result is 256.
                for (int remaining = byteCount; remaining > 0; remaining += -1) {
                    length = (length << 8) + (inputStream.read() & 255);
                }
                return length;
            }
            return lengthByte;
        } catch (IOException e) {
            // sneakyThrow itself throws e unchecked; the outer throw only satisfies the compiler's
            // flow analysis.
            throw sneakyThrow(e);
        }
    }

    /**
     * /system/media/ paths go under /cache/magisk_mount when that directory exists; all others get
     * moduleDir as a prefix, so with moduleDir "/data/adb/modules/3c" the path
     * "/system/fonts/a.ttf" becomes "/data/adb/modules/3c/system/fonts/a.ttf".
     */
    public static String modulePath(String path) {
        if (path.startsWith("/system/media/") && FileEntries.lookup("/cache/magisk_mount").exists()) {
            return "/cache/magisk_mount" + path;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(moduleDir);
        sb.append(path);
        return sb.toString();
    }

    @Override
    public Object provide() {
        // Kind 7 forwards to the wrapped source; kind 8 returns a new CachingSource around a
        // kind-7 forwarder on the same delegate on every call; any other kind reads value from a
        // Box delegate.
        switch (this.kind) {
            case 7:
                return ((InstanceSource) this.delegate).provide();
            case 8:
                return new CachingSource(new SourceAdapter(new AvailabilityChecker(this.delegate, 7)));
            default:
                return ((Box) this.delegate).value;
        }
    }

    @Override
    public SessionState transform(SessionState state) {
        LocalInstall install = (LocalInstall) this.delegate;
        int code = WrappedCheckedException.CODE;
        try {
            int status = InstallStatus.DEFAULT;
            if (state != null) {
                int current = state.status;
                // A new session may start only when there is no previous state or its status is 0,
                // 5, 6 or 7; any other status throws InstallException(-1).
                if (current != 0 && current != 5 && current != 6 && current != 7) {
                    throw new InstallException(-1);
                }
            }
            // The session id is one more than the previous one, or 1 when there is none, so a
            // previous id of 4 gives 5.
            return SessionState.create(state != null ? 1 + state.sessionId : 1, 1, 0, 0L, 0L, install.moduleNames, new ArrayList<>());
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new WrappedCheckedException("TunnelExceptions should always be unwrapped to deal with the checked exception underneath, this message should never be seen if TunnelException is used properly.", e);
        }
    }

    @Override
    public void signal() {
        ((CountDownLatch) this.delegate).countDown();
    }

    public String resolvePath(String path) {
        // ensureModule may create the module files as a side effect; without a module location,
        // the path is returned unchanged.
        return ensureModule() ? modulePath(path) : path;
    }

    public String resolveExistingPath(String path) {
        String resolved = resolvePath(path);
        // Falls back to the original path until a copy exists in the module, so callers keep
        // reading the real system file.
        if (FileEntries.lookup(resolved).exists()) {
            return resolved;
        }
        return path;
    }

    public static final int addAssetPath(AssetManager manager, File file) {
        // Invokes addAssetPath on the manager by name with the file's path and returns its Integer
        // result, which is also logged.
        int intValue = (Integer) ConsentCallbackBase.invokeMethod(manager, "addAssetPath", Integer.class, String.class, file.getPath());
        Log.d("SplitCompat", "addAssetPath completed with " + intValue);
        return intValue;
    }

    @Override
    public Object get() {
        return this.delegate;
    }

    @Override
    public void onFileChecked(VerifiedEntry entry, File file, boolean valid) {
        // Every checked file is recorded, and the shared flag is only ever cleared, so one invalid
        // file marks the whole result invalid.
        VerificationResult result = (VerificationResult) this.delegate;
        ((HashSet) result.files).add(file);
        if (!valid) {
            ((AtomicBoolean) result.valid).set(false);
        }
    }

    public String pathString() {
        return ((PathValue) this.delegate).path.toString();
    }

    public void installSystemFile(String source, String target) {
        // With a module, the target is redirected into it and no remount is needed; without one,
        // the target's mount is remounted before writing.
        lib3c_root.chmodFile(true, false, "644", source);
        boolean usesModule = ensureModule();
        if (usesModule) {
            target = resolvePath(target);
        } else {
            lib3c_root.remount(target, true);
        }
        // Removes any existing target before copying over it.
        lib3c_root.deleteFile(target, false);
        LocalFileEntry parent = FileEntries.lookup(target).parent();
        // created records whether the parent directory was made here, so only a new directory
        // other than /system gets mode 755 and owner 0:0.
        int created;
        if (!parent.exists()) {
            ((LocalFileEntry) parent).makeDirs();
            created = 1;
        } else {
            created = 0;
        }
        lib3c_root.copyFile(source, target);
        // Applies the system_file SELinux label and then mode 644 with owner 0:0 to the copied
        // file.
        lib3c_root.setContext("u:object_r:system_file:s0", target);
        lib3c_root.chmodFile(true, false, "644", target);
        lib3c_root.chownFile(true, false, String.valueOf(0), String.valueOf(0), target);
        if (!parent.getPath().equals("/system") && created != 0) {
            lib3c_root.chmodFile(true, false, "755", parent.getPath());
            String path = parent.getPath();
            lib3c_root.chownFile(true, false, String.valueOf(0), String.valueOf(0), path);
        }
        // Reverses the remount of the non-module branch.
        if (!usesModule) {
            lib3c_root.remount(target, false);
        }
    }

    /**
     * Probes in order: the delegate's candidate roots, then /data/adb/magisk, then the output of
     * the mount command.
     */
    public boolean hasMagisk() {
        Boolean cached = moduleFound;
        boolean result = false;
        if (cached == null) {
            for (String candidate : (String[]) this.delegate) {
                boolean exists = FileEntries.lookup(candidate).exists();
                // Set for each candidate probed, so after a miss it holds false; if no later probe
                // succeeds, the cached false short-circuits later calls.
                moduleFound = exists;
                if (exists) {
                    moduleDir = candidate + "/3c";
                    return true;
                }
            }
            if (FileEntries.lookup("/data/adb/magisk").exists()) {
                moduleDir = "/data/adb/modules/3c";
                moduleFound = Boolean.TRUE;
                return true;
            }
            ArrayList mountLines = lib3c_root.runRootCommandLines("mount");
            if (mountLines != null) {
                for (String line : (ArrayList<String>) mountLines) {
                    if (line.contains("magisk/modules")) {
                        // Takes the third space-separated field as the mount point, so "tmpfs on
                        // /mnt/x/magisk/modules type tmpfs" gives moduleDir
                        // "/mnt/x/magisk/modules/3c".
                        String[] fields = line.split(" ");
                        if (fields.length > 2) {
                            // moduleDir is updated even when that mount point does not exist.
                            moduleDir = fields[2] + "/3c";
                            boolean exists = FileEntries.lookup(fields[2]).exists();
                            moduleFound = exists;
                            return exists;
                        }
                    }
                }
            }
        }
        Boolean found = moduleFound;
        return found != null ? found.booleanValue() : result;
    }

    public boolean isModuleReady() {
        // Requires the directory plus the module.prop and auto_mount files that ensureModule
        // writes.
        return hasMagisk() && FileEntries.lookup(moduleDir).exists() && FileEntries.lookup(moduleDir + "/module.prop").exists() && FileEntries.lookup(moduleDir + "/auto_mount").exists();
    }

    public void clearCache() {
        // Clears the shared value under SharedValue.lock, the same monitor other holders use.
        synchronized (SharedValue.lock) {
            SharedValue.value = null;
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        ((ConnectionCallbacks) this.delegate).onConnected(bundle);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        ((OnConnectionFailedListener) this.delegate).onConnectionFailed(result);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        ((ConnectionCallbacks) this.delegate).onConnectionSuspended(cause);
    }

    @Override
    public void onFailure(Exception e) {
        ((CountDownLatch) this.delegate).countDown();
    }

    @Override
    public void onSuccess(Object result) {
        switch (this.kind) {
            case 9:
                List list = (List) result;
                SplitFiles splitFiles = (SplitFiles) this.delegate;
                // Reads the current version once, so every file in the loop is compared against
                // the same value.
                int version = splitFiles.versionSource.currentVersion();
                // Removes stored files that are neither requested nor of the current version.
                for (File file : (ArrayList<File>) splitFiles.listFiles()) {
                    // A file is kept if its name was requested or it belongs to the current
                    // version.
                    if (!list.contains(file.getName()) && SplitFiles.versionOf(file) != version) {
                        SplitFiles.remove(file);
                    }
                }
                break;
            default:
                ((CountDownLatch) this.delegate).countDown();
                break;
        }
    }

    public void unbindService(Context context, ServiceConnection connection) {
        // A tracked connection is unbound through its stored map value; the finally block drops
        // the entry even if unbinding throws an exception not caught here.
        if (!(connection instanceof UntrackedConnection)) {
            ConcurrentHashMap map = (ConcurrentHashMap) this.delegate;
            if (map.containsKey(connection)) {
                try {
                    ServiceConnection tracked = (ServiceConnection) map.get(connection);
                    try {
                        context.unbindService(tracked);
                    } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
                        // Already unbound.
                    }
                } finally {
                    map.remove(connection);
                }
                return;
            }
        }
        try {
            // Untracked or unknown connections are unbound directly, and errors from an already
            // unbound connection are ignored.
            context.unbindService(connection);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
            // Already unbound.
        }
    }

    // Creates the Magisk module files when Magisk is present but the module is not yet set up.
    public boolean ensureModule() {
        boolean available = hasMagisk();
        boolean ready = false;
        if (available) {
            // A module that is already complete returns true without writing anything.
            if (!isModuleReady()) {
                boolean madeDirectory = lib3c_root.makeDirectory(moduleDir);
                String autoMountPath = moduleDir + "/auto_mount";
                boolean touched;
                try {
                    // With a usable root shell, success means output starting with '0'; otherwise
                    // nativetouch must return 0; any throwable is logged and counts as failure.
                    if (lib3c_root.isRootUsable()) {
                        String output = lib3c_root.runRootCommand("touch " + autoMountPath);
                        if (output == null || output.isEmpty() || output.charAt(0) != '0') {
                            touched = false;
                        } else {
                            touched = true;
                        }
                    } else if (lib3c_root.nativetouch(autoMountPath) != 0) {
                        touched = false;
                    } else {
                        touched = true;
                    }
                } catch (Throwable th) {
                    Log.e("3c.lib", "Failed to root exists " + autoMountPath, th);
                    touched = false;
                }
                // The non-short-circuit & runs every write and chmod even after one fails, and any
                // single failure makes the method return false.
                if (!(madeDirectory & touched
                        & lib3c_root.writeFile("id=3c\nname=Example Magisk Helper\nversion=1.0\nversionCode=1\nauthor=example\ndescription=Example Magisk Module, used to systemlessly install system helper APK, boot animation, custom fonts, modify build.prop, thermal.conf, disable MP deamon, disable system apps and on older Android versions, remove external SD protection.  - WARNING: If module is disabled, the app will not complain and changes will not actually apply!\nsupport=https://support.example/helper\ndonate=https://www.paypal.com/donate?hosted_button_id=DONATE_BUTTON_ID\ntemplate:1400", moduleDir + "/module.prop")
                        & lib3c_root.writeFile("AUTOMOUNT=true\nPROPFILE=false\nREPLACE=\"\n\"\n", moduleDir + "/config.sh")
                        & lib3c_root.chmodFile(true, false, "755", moduleDir)
                        & lib3c_root.chmodFile(true, false, "644", moduleDir + "/auto_mount")
                        & lib3c_root.chmodFile(true, false, "644", moduleDir + "/module.prop"))) {
                    return ready;
                }
            }
            // True when the module was ready or every setup step succeeded; false when hasMagisk
            // found no location.
            ready = true;
        }
        return ready;
    }

    /**
     * For each group, keeps the values whose inner key is in the collection, so group "g" holding
     * {"a":"x","b":"y"} with collection ["a"] gives "g" mapped to an unmodifiable {"x"}; a group
     * with no match maps to an empty set.
     */
    public HashMap collectValues(Collection collection) {
        HashMap map = new HashMap<>();
        Map source = (Map) this.delegate;
        for (String key : (Set<String>) source.keySet()) {
            Set set;
            if (!source.containsKey(key)) {
                set = Collections.emptySet();
            } else {
                HashSet values = new HashSet<>();
                for (Map.Entry entry : (Set<Map.Entry>) ((Map) source.get(key)).entrySet()) {
                    if (collection.contains(entry.getKey())) {
                        values.add((String) entry.getValue());
                    }
                }
                set = Collections.unmodifiableSet(values);
            }
            map.put(key, set);
        }
        return map;
    }

    /**
     * Synchronized so concurrent calls on one instance do not interleave their additions.
     */
    public synchronized void addAssetPaths(Context context, HashSet set) {
        AssetManager assets = context.getAssets();
        for (File file : (HashSet<File>) set) {
            addAssetPath(assets, file);
        }
    }

    @Override
    public boolean test(Object item) {
        // Inverts the wrapped filter.
        return !((ItemFilter) this.delegate).test(item);
    }

    public void putValue(String key, String group, String value) {
        HashMap map = (HashMap) this.delegate;
        // Creates a group's inner map on first use; the same key in the same group overwrites its
        // earlier value.
        if (!map.containsKey(group)) {
            map.put(group, new HashMap<>());
        }
        ((Map) map.get(group)).put(key, value);
    }

    /**
     * Copies each inner map and wraps both levels unmodifiable, so later putValue calls do not
     * change the result; the kind-26 copy has a Map delegate, as collectValues expects.
     */
    public AvailabilityChecker toImmutable() {
        HashMap map = new HashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.delegate).entrySet()) {
            map.put((String) entry.getKey(), Collections.unmodifiableMap(new HashMap<>((Map) entry.getValue())));
        }
        return new AvailabilityChecker(Collections.unmodifiableMap(map), 26);
    }

    /**
     * Runs each listener on the calling thread while holding this instance's monitor, in HashSet
     * iteration order.
     */
    public synchronized void notifyListeners(Object value) {
        for (StateUpdateListener listener : (HashSet<StateUpdateListener>) this.delegate) {
            listener.onValue(value);
        }
    }

    public boolean bindService(Context context, String callerName, Intent intent, ServiceConnection connection, int flags, Executor executor) {
        ComponentName component = intent.getComponent();
        checkStopped:
        {
            // A service in a stopped package is not bound and the method returns false; a package
            // that is not found falls through to the bind attempt.
            if (component != null) {
                String packageName = component.getPackageName();
                "com.google.android.gms".equals(packageName);
                try {
                    // 0x200000: the target package is in the stopped state.
                    if ((PackageInfos.of(context).getApplicationInfo(0, packageName).flags & 0x200000) == 0) {
                        break checkStopped;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    break checkStopped;
                }
                Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                return false;
            }
        }
        boolean bound;
        if (!(connection instanceof UntrackedConnection)) {
            ConcurrentHashMap map = (ConcurrentHashMap) this.delegate;
            // Keys and values are the connection itself; a different existing value only triggers
            // a warning.
            ServiceConnection existing = (ServiceConnection) map.putIfAbsent(connection, connection);
            if (existing != null && connection != existing) {
                Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", connection, callerName, intent.getAction()));
            }
            if (executor == null) {
                executor = null;
            }
            try {
                // The executor overload exists from API level 29 (Q), so older devices or a null
                // executor use the three-argument bind.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && executor != null) {
                    bound = context.bindService(intent, flags, executor, connection);
                } else {
                    bound = context.bindService(intent, connection, flags);
                }
            } catch (Throwable e) {
                // The two-argument remove deletes the entry only if it still maps to this
                // connection.
                map.remove(connection, connection);
                throw e;
            }
            if (!bound) {
                // A failed bind drops the entry, so unbindService will not try to unbind it later.
                map.remove(connection, connection);
                return false;
            }
        } else {
            // Connections marked UntrackedConnection are bound without touching the map.
            if (executor == null) {
                executor = null;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && executor != null) {
                bound = context.bindService(intent, flags, executor, connection);
            } else {
                bound = context.bindService(intent, connection, flags);
            }
        }
        return bound;
    }

    @Override
    public long zza() {
        // Capacity of the slice taken at construction, which equals the bytes that were remaining
        // in the source buffer then.
        return ((ByteBuffer) this.delegate).capacity();
    }

    @Override
    public void zzb(int i, long j, String str) {
        // Passes the milliseconds elapsed since j, so j taken 1500 ms earlier reports 1500.
        zzk.zza((zzk) this.delegate).zze(i, System.currentTimeMillis() - j, str);
    }

    @Override
    public void zza(int i, long j) {
        zzk.zza((zzk) this.delegate).zzd(i, System.currentTimeMillis() - j);
    }

    @Override
    public void zza(zzaqk zzaqkVar) {
        ((zzcai) this.delegate).zzd(zzaqkVar);
    }

    @Override
    public void zzb(Object obj) {
        // Kind 20 logs success and, when the zzjV flag is on, reports event "sgs" with fixed pairs
        // plus the current zzF count, then sets the zzE boolean; other kinds forward the object to
        // the delegate.
        switch (this.kind) {
            case 20:
                int i = zze.zza;
                zzo.zze("Initialized webview successfully for SDKCore.");
                zzbct zzbctVar = zzbdc.zzjV;
                if ((Boolean) zzbd.zzc().zzb(zzbctVar)) {
                    zzau zzauVar = (zzau) this.delegate;
                    zzaa.zzd(zzau.zzq(zzauVar), null, "sgs", new Pair<>("se", "query_g"), new Pair<>("ad_format", AdFormat.BANNER.name()), new Pair<>("rtype", Integer.toString(6)), new Pair<>("scar", "true"), new Pair<>("sgi_rn", Integer.toString(zzau.zzF(zzauVar).get())));
                    zzau.zzE(zzauVar).set(true);
                }
                break;
            default:
                ((zzdel) this.delegate).zza((zzbk) obj);
                break;
        }
    }

    @Override
    public void zza(zzftr zzftrVar) {
        ((zzz) this.delegate).zzi(zzftrVar);
    }

    @Override
    public void zza(Throwable th) {
        // Kind 20 records the throwable and reports "sgf" with its message; other kinds forward
        // only the message to the delegate.
        switch (this.kind) {
            case 20:
                zzv.zzp().zzw(th, "SignalGeneratorImpl.initializeWebViewForSignalCollection");
                zzau zzauVar = (zzau) this.delegate;
                zzaa.zzd(zzau.zzq(zzauVar), null, "sgf", new Pair<>("sgf_reason", th.getMessage()), new Pair<>("se", "query_g"), new Pair<>("ad_format", AdFormat.BANNER.name()), new Pair<>("rtype", Integer.toString(6)), new Pair<>("scar", "true"), new Pair<>("sgi_rn", Integer.toString(zzau.zzF(zzauVar).get())));
                int i = zze.zza;
                zzo.zzh("Failed to initialize webview for loading SDKCore. ", th);
                zzbct zzbctVar = zzbdc.zzjV;
                // A retry happens only if the zzjV flag is on and zzE was never set.
                if ((Boolean) zzbd.zzc().zzb(zzbctVar) && !zzau.zzE(zzauVar).get()) {
                    int andIncrement = zzau.zzF(zzauVar).getAndIncrement();
                    zzbct zzbctVar2 = zzbdc.zzjW;
                    // The counter is read before incrementing and compared with the limit from
                    // zzjW, so a limit of 3 allows zzK calls at counts 0, 1 and 2 only.
                    if (andIncrement < ((Integer) zzbd.zzc().zzb(zzbctVar2)).intValue()) {
                        zzau.zzK(zzauVar);
                    }
                }
                break;
            default:
                ((zzdel) this.delegate).zzb(th.getMessage());
                break;
        }
    }

    @Override
    public void zzb(MessageDigest[] digests, long offset, int size) {
        ByteBuffer buffer;
        // Position and limit are set on the shared buffer, so other callers are locked out until
        // the slice is taken. The slice then has its own position and covers bytes offset to offset+size-1; for
        // offset=10 and size=4 that is bytes 10 to 13. offset is cast to int, so offsets must stay below 2^31.
        synchronized ((ByteBuffer) this.delegate) {
            ByteBuffer source = (ByteBuffer) this.delegate;
            int start = (int) offset;
            ((Buffer) source).position(start);
            ((Buffer) (ByteBuffer) this.delegate).limit(start + size);
            buffer = ((ByteBuffer) this.delegate).slice();
        }
        // digest.update consumes the slice, so its position goes back to 0 for each digest and
        // every digest sees the same bytes.
        for (MessageDigest digest : digests) {
            ((Buffer) buffer).position(0);
            digest.update(buffer);
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked, so the checked exception escapes without a throws
        // clause; the RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
