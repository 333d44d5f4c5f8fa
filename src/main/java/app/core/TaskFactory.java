/*
 * Implements many small factory and callback interfaces in one class, with the int kind choosing
 * what each method does. As a database schema, kind 20 describes the files database at version 16,
 * kind 22 the searches database at version 1, and any other kind the visuals database. onCreate
 * builds each database's tables, and onUpgrade migrates the files database. Other methods pick an
 * executor or object to create, a clock, or a scheduler configuration by kind. Static helpers
 * compare an installed package's signing certificate with known ones, and applyPurchase updates
 * ProLicense flags from a billing result.
 */
package app.core;

import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib3c.lib3c_root;

public final class TaskFactory implements InstanceFactory, SyncFailureListener, ObjectFactory, DexPathHelper, DatabaseSchema, VersionMapper, DatabaseUpgrader, RewardItem, TimeSource, ValueProvider {
    public static TaskFactory instance;
    /**
     * Shared instances for kinds 1 to 5. Every switch below falls to its default branch for these
     * kinds.
     */
    public static final TaskFactory KIND_1 = new TaskFactory(1);
    public static final TaskFactory KIND_2 = new TaskFactory(2);
    public static final TaskFactory KIND_3 = new TaskFactory(3);
    public static final TaskFactory KIND_4 = new TaskFactory(4);
    public static final TaskFactory KIND_5 = new TaskFactory(5);
    /**
     * Selects the branch each method's switch takes; a kind a method does not list gets that
     * method's default branch.
     */
    public final int kind;

    public TaskFactory(int kind) {
        this.kind = kind;
    }

    private final void createTables(SQLiteDatabase db, int version) {
    }

    private final void dropTables(SQLiteDatabase db, int version) {
    }

    /**
     * Returns the candidate equal to the package's only signature, or null when signatures are
     * absent, there are several, or none match. Matching uses ByteArrayBase.equals against a
     * FixedLengthBytes that wraps the certificate bytes.
     */
    public static final ByteArrayBase matchSignature(PackageInfo packageInfo, ByteArrayBase... candidates) {
        Signature[] signatures = packageInfo.signatures;
        if (signatures != null) {
            if (signatures.length != 1) {
                // A package signed with several certificates is rejected outright rather than
                // matched on any one of them.
                Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
                return null;
            }
            ByteArrayBase signature = new FixedLengthBytes(packageInfo.signatures[0].toByteArray());
            for (int i = 0; i < candidates.length; i++) {
                if (candidates[i].equals(signature)) {
                    return candidates[i];
                }
            }
        }
        return null;
    }

    @Override
    public int normalizeVersion(int version) {
        switch (this.kind) {
            default:
                return version;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion) {
        switch (this.kind) {
            case 20:
                // Before version 14, net folders lived in explorer_net_folders. They are loaded
                // through FavoritesDatabase, explorer_nets is recreated, each folder is inserted
                // with its numeric type turned into a name, and the old table is dropped.
                if (oldVersion < 14) {
                    FavoritesDatabase netFolders = new FavoritesDatabase(lib3c_root.getAppContext(), db);
                    netFolders.loadNetFolders("explorer_net_folders");
                    // Dropping first means the create below builds a fresh table. Both steps
                    // swallow errors so that a missing or already existing table does not stop the
                    // migration.
                    try {
                        db.execSQL("drop table explorer_nets");
                    } catch (Exception e) {
                        // table may not exist yet
                    }
                    try {
                        db.execSQL("create table explorer_nets (name name primary key, type text, domain text, user text, password text, server text, path text, port int, secure int);");
                    } catch (Exception e) {
                        // table may already exist
                    }
                    TreeMap entries = (TreeMap) netFolders.map;
                    // If the old table yields no folders, the same FavoritesDatabase loads again
                    // with a null table name.
                    if (entries.size() == 0) {
                        netFolders.loadNetFolders(null);
                    }
                    Collection collection = entries.values();
                    for (NetFolderEntry folder : (NetFolderEntry[]) collection.toArray(new NetFolderEntry[0])) {
                        String name = folder.name;
                        ContentValues values = new ContentValues();
                        values.put("name", name);
                        String type;
                        // For example, a folder of type 2 is stored as FTP. A type outside 1 to 7
                        // throws NullPointerException and aborts the upgrade.
                        switch (folder.type) {
                            case 1:
                                type = "SMB2";
                                break;
                            case 2:
                                type = "FTP";
                                break;
                            case 3:
                                type = "WEB";
                                break;
                            case 4:
                                type = "DropBox";
                                break;
                            case 5:
                                type = "Google";
                                break;
                            case 6:
                                type = "SMB";
                                break;
                            case 7:
                                type = "NFS";
                                break;
                            default:
                                throw null;
                        }
                        values.put("type", type);
                        values.put("path", folder.path);
                        values.put("domain", folder.domain);
                        values.put("password", folder.password);
                        values.put("user", folder.user);
                        values.put("server", folder.server);
                        values.put("port", folder.port);
                        // The boolean is stored as 1 or 0 to fit the int column.
                        values.put("secure", Integer.valueOf(folder.secure ? 1 : 0));
                        try {
                            // The insert uses FavoritesDatabase's own database handle. A failed
                            // insert is logged and that folder is skipped.
                            netFolders.getDatabase().insert("explorer_nets", null, values);
                        } catch (Exception e) {
                            Log.e("3c.db", "Failed to store net folder", e);
                            continue;
                        }
                        if (entries.size() == 0) {
                            netFolders.loadNetFolders(null);
                        } else {
                            entries.put(name, folder);
                        }
                    }
                    // The old table is dropped after every folder has been tried, even if some
                    // inserts failed.
                    db.execSQL("drop table explorer_net_folders");
                } else if (oldVersion < 15) {
                    db.execSQL("ALTER TABLE explorer_nets ADD COLUMN secure INT DEFAULT 1;");
                    db.execSQL("ALTER TABLE explorer_nets ADD COLUMN port TEXT DEFAULT '';");
                    db.execSQL("UPDATE explorer_nets SET secure = 0 WHERE type = 'FTP';");
                    db.execSQL("UPDATE explorer_nets SET type = 'FTP', secure = 1 WHERE type = 'FTPS';");
                }
                // Every database older than 16 gets this step, whichever branch ran above. For
                // example, a version 15 database skips both branches and only has its FTPS rows
                // folded into FTP here.
                if (oldVersion < 16) {
                    db.execSQL("UPDATE explorer_nets SET type = 'FTP', secure = 1 WHERE type = 'FTPS';");
                }
                return;
            default:
                return;
        }
    }

    @Override
    public int getAmount() {
        return 1;
    }

    @Override
    public String getName() {
        switch (this.kind) {
            case 20:
                return "lib3c_files.db";
            case 22:
                return "lib3c_searches.db";
            default:
                return "lib3c_visuals.db";
        }
    }

    @Override
    public String getType() {
        return "";
    }

    @Override
    public int getVersion() {
        switch (this.kind) {
            case 20:
                return 16;
            case 22:
                return 1;
            default:
                return 1;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates the tables directly, with explorer_nets already holding the port and secure
        // columns that onUpgrade adds for older versions.
        switch (this.kind) {
            case 20:
                db.execSQL("create table explorer_favs (name text primary key, path text);");
                db.execSQL("create table explorer_nets (name name primary key, type text, domain text, user text, password text, server text, path text, port int, secure int);");
                db.execSQL("create table sd_links (path text primary key, destination text);");
                return;
            case 22:
                db.execSQL("create table search_history (_id integer primary key autoincrement, group_id text, search_string text);");
                return;
            default:
                db.execSQL("create table bitmaps (name text primary key not null, icon blob not null);");
                db.execSQL("create table names (package text primary key not null, name text not null);");
                return;
        }
    }

    @Override
    public Object create() {
        // Kind 24 and the default both build a single-thread executor registered with FileFactory,
        // differing only in the NamedThreadFactory argument (1 or 0). Kinds 15, 17 and 18 return
        // fresh objects.
        switch (this.kind) {
            case 15:
                return new DefaultInstance();
            case 17:
                return new Empty();
            case 18:
                return new CounterMap();
            case 24:
                ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(1));
                FileFactory.register(executor);
                return executor;
            default:
                ExecutorService defaultExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(0));
                FileFactory.register(defaultExecutor);
                return defaultExecutor;
        }
    }

    @Override
    public long getTime() {
        // Kind 11 gives monotonic time since boot, which does not jump when the wall clock
        // changes. Every other kind, including the kind 12 clock built in get, gives wall-clock
        // milliseconds.
        switch (this.kind) {
            case 11:
                return SystemClock.elapsedRealtime();
            default:
                return System.currentTimeMillis();
        }
    }

    @Override
    public Object[] buildPathElements(Object obj, ArrayList files, ArrayList suppressedExceptions) {
        // Reflectively calls makePathElements on obj, passing the file list and the list that
        // collects suppressed exceptions as List arguments.
        return (Object[]) ConsentCallbackBase.invokeMethodWithFiles(obj, "makePathElements", List.class, files, null, List.class, suppressedExceptions);
    }

    @Override
    public boolean hasOptimizedPath(Object obj, File dexFile, File optimizedDirectory) {
        // Calls the static optimizedPathFor found by reflection and reports whether the returned
        // path exists; any invocation failure is wrapped in ReflectionException.
        String optimizedPath;
        Class<?> cls = obj.getClass();
        Method method = ConsentCallbackBase.findMethod(cls, "optimizedPathFor", File.class, File.class);
        try {
            optimizedPath = String.class.cast(method.invoke(null, dexFile, optimizedDirectory));
        } catch (Exception e) {
            throw new ReflectionException("Failed to invoke static method optimizedPathFor on type " + cls, e);
        }
        return new File(optimizedPath).exists();
    }

    public static final boolean isTrustedPackage(PackageInfo packageInfo) {
        // Play Store and Play services packages are only matched against all known signatures when installed as system apps
        boolean checkAll = true;
        if (packageInfo != null && ("com.android.vending".equals(packageInfo.packageName) || "com.google.android.gms".equals(packageInfo.packageName))) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // Without the system or updated-system flag, only the first known signature is accepted.
            checkAll = applicationInfo != null && (applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
        }
        // For example, a Play Store package without either system flag passes only if its single
        // signature equals providers[0]. Any other package is checked against every provider. A
        // null package or missing signatures always fail.
        return packageInfo != null && packageInfo.signatures != null
                && (checkAll ? matchSignature(packageInfo, SupportedProviders.providers) : matchSignature(packageInfo, SupportedProviders.providers[0])) != null;
    }

    /**
     * Codes -3 and -1 clear ProLicense.initialized. Code 0 with a non-null list marks the license
     * checked and acknowledges the purchases. Code 7 marks it loaded and adds every string from
     * each purchase's a() list to enabledFeatures. Other codes change nothing.
     */
    public void applyPurchase(BillingResult billingResult, List<Purchase> list) {
        switch (billingResult.responseCode) {
            case -3:
                ProLicense.initialized = false;
                return;
            case -1:
                ProLicense.initialized = false;
                return;
            case 0:
                boolean z = ProLicense.initialized;
                if (list != null) {
                    ProLicense.checked = true;
                    BillingManager.acknowledgePurchases(list);
                    return;
                }
                return;
            case 1:
                return;
            case 2:
                boolean z2 = ProLicense.initialized;
                return;
            case 3:
                boolean z3 = ProLicense.initialized;
                return;
            case 4:
                boolean z4 = ProLicense.initialized;
                return;
            case 5:
                boolean z5 = ProLicense.initialized;
                return;
            case 6:
                boolean z6 = ProLicense.initialized;
                return;
            case 7:
                ProLicense.loaded = true;
                if (list != null) {
                    for (Purchase purchase : list) {
                        Iterator it = purchase.a().iterator();
                        while (it.hasNext()) {
                            ProLicense.enabledFeatures.add((String) it.next());
                        }
                    }
                    return;
                }
                return;
            case 8:
                boolean z7 = ProLicense.initialized;
                return;
            default:
                boolean z8 = ProLicense.initialized;
                return;
        }
    }

    @Override
    public Object get() {
        // Kind 7 wraps a new single-thread executor in a DispatchExecutor. Other kinds build
        // SchedulerSettings that use a kind 12 clock.
        switch (this.kind) {
            case 7:
                return new DispatchExecutor(Executors.newSingleThreadExecutor());
            default:
                TaskFactory clock = new TaskFactory(12);
                HashMap settings = new HashMap();
                Priority defaultPriority = Priority.DEFAULT;
                Set defaultFlags = Collections.emptySet();
                if (defaultFlags != null) {
                    // Values are in milliseconds: DEFAULT gets 30000 (30 s) and 86400000 (one day)
                    // with no flags, HIGHEST gets 1000 (1 s) and one day, and VERY_LOW gets one
                    // day for both and requires DEVICE_IDLE.
                    settings.put(defaultPriority, new PrioritySettings(30000L, 86400000L, defaultFlags));
                    Priority highest = Priority.HIGHEST;
                    Set highestFlags = Collections.emptySet();
                    if (highestFlags != null) {
                        settings.put(highest, new PrioritySettings(1000L, 86400000L, highestFlags));
                        Priority veryLow = Priority.VERY_LOW;
                        Set veryLowFlags = Collections.emptySet();
                        if (veryLowFlags != null) {
                            SchedulerFlag[] flags = new SchedulerFlag[1];
                            flags[0] = SchedulerFlag.DEVICE_IDLE;
                            Set idleFlags = Collections.unmodifiableSet(new HashSet(Arrays.asList(flags)));
                            if (idleFlags != null) {
                                settings.put(veryLow, new PrioritySettings(86400000L, 86400000L, idleFlags));
                                // Every Priority value needs settings here. Adding a Priority
                                // constant without an entry makes this throw
                                // IllegalStateException.
                                if (settings.keySet().size() >= Priority.values().length) {
                                    new HashMap();
                                    return new SchedulerSettings(clock, settings);
                                }
                                throw new IllegalStateException("Not all priorities have been configured");
                            }
                            throw new NullPointerException("Null flags");
                        }
                        throw new NullPointerException("Null flags");
                    }
                    throw new NullPointerException("Null flags");
                }
                throw new NullPointerException("Null flags");
        }
    }

    @Override
    public void onFailure(Exception e) {
        // Sync failures are only logged, with the exception's text embedded in the message;
        // nothing is rethrown.
        String message = String.format("Could not sync active asset packs. %s", e);
        AssetPackSyncer.log.error(message, new Object[0]);
    }
}
