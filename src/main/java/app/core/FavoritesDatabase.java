/*
 * Keeps explorer favorites, network folders and cached icons in a SafeDatabase, with an in-memory
 * map in front of the tables. In the default modes the map is a name-sorted TreeMap. The favorite
 * methods load it lazily from "explorer_favs" whenever it is empty, and each write goes to both
 * the table and the map. loadNetFolders refills the same map with NetFolderEntry objects instead.
 * In mode 2 the map collects pending entries, which are handed to BackgroundWork once the last
 * lock is released. Icons skip the map and are stored as PNG blobs in the "bitmaps" table.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeMap;

import lib3c.lib3c_root;

public final class FavoritesDatabase extends SafeDatabase
{
    // 2 uses a HashMap of pending entries, any other mode a sorted TreeMap
    public final int mode;
    /**
     * Depending on mode and on the last load, this holds name to path strings, name to
     * NetFolderEntry objects, or pending entries. Every favorite method casts it to TreeMap, so
     * those methods need a mode other than 2.
     */
    public final AbstractMap map;

    public FavoritesDatabase(final Context context, final int mode) {
        // The TaskFactory argument is the only other setting that depends on mode.
        super(context, new TaskFactory(mode == 2 ? 23 : 20));
        this.mode = mode;
        if (mode == 2) {
            this.map = new HashMap();
        }
        else {
            this.map = new TreeMap(Comparators.NAME_ORDER);
        }
    }
    
    @Override
    public void release() {
        switch (this.mode) {
            default: {
                super.release();
                return;
            }
            case 2: {
                super.release();
                // Pending entries are flushed only when no lock holder remains, so an inner
                // release does not start a write while the database is still in use.
                if (this.getLockCount() == 0) {
                    this.flushPending();
                }
                return;
            }
        }
    }

    public void flushPending() {
        final HashMap pending;
        // The copy and clear happen under the map's own lock. Entries added while the background
        // work runs therefore go into the emptied map and wait for the next flush, and none are
        // lost or written twice.
        synchronized ((HashMap)this.map) {
            pending = new HashMap((HashMap)this.map);
            ((HashMap)this.map).clear();
        }
        // With nothing pending, no background work is started.
        if (pending.size() != 0) {
            new BackgroundWork(3, this, pending);
        }
    }
    
    @Override
    public void finalize() {
        switch (this.mode) {
            default: {
                super.finalize();
                return;
            }
            case 0: {
                // Only mode 0 drops the cached map contents after the parent's finalize; other
                // modes leave the map alone.
                super.finalize();
                ((TreeMap)this.map).clear();
                return;
            }
        }
    }
    
    public void removeFavorite(final String name) {
        try {
            // A failed delete is only logged, and the map is still updated below.
            this.getDatabase().delete("explorer_favs", "name=?", new String[] { name });
        }
        catch (Exception ex) {
            Log.e("3c.db", "Failed to delete fav", ex);
        }
        final TreeMap treeMap = (TreeMap)this.map;
        // The reload runs after the row is deleted, so the removed name is not read back. If the
        // table is now empty, loadFavorites seeds the default entries again.
        if (treeMap.size() == 0) {
            this.loadFavorites();
        }
        treeMap.remove(name);
    }
    
    public BitmapDrawable getBitmapDrawable(final String name) {
        Cursor query = null;
        try {
            // Only the first matching row is used. The method returns null when there is no row or
            // when the query or decoding throws. The cursor is closed in every case.
            query = this.getDatabase().query("bitmaps", new String[] { "icon" }, "name = ?", new String[] { name }, null, null, null);
            if (query != null && query.moveToFirst()) {
                final byte[] blob = query.getBlob(query.getColumnIndex("icon"));
                final Bitmap bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
                return new BitmapDrawable(this.appContext.getResources(), bitmap);
            }
            return null;
        }
        catch (Exception ex) {
            Log.e("3c.ui.utils", "Failed loading package drawable " + name, ex);
            return null;
        }
        finally {
            if (query != null) {
                try {
                    query.close();
                }
                catch (Exception ex) {}
            }
        }
    }
    
    public String[] getFavoriteNames() {
        final TreeMap treeMap = (TreeMap)this.map;
        // An empty map triggers a load, so the first call reads the table and may seed defaults.
        if (treeMap.size() == 0) {
            this.loadFavorites();
        }
        // Names come back in Comparators.NAME_ORDER. getFavoritePaths uses the same order, so
        // index i in both arrays is the same favorite as long as nothing changes between the two
        // calls.
        return (String[])treeMap.keySet().toArray(new String[0]);
    }
    
    public String[] getFavoritePaths() {
        final TreeMap treeMap = (TreeMap)this.map;
        if (treeMap.size() == 0) {
            this.loadFavorites();
        }
        return (String[])treeMap.values().toArray(new String[0]);
    }
    
    public void storeFavorite(final String name, final String path) {
        final TreeMap treeMap = (TreeMap)this.map;
        final ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("path", path);
        try {
            // An insert is tried only for names that are not cached yet. If it returns -1, for
            // example because the name already exists in the table, the code falls back to an
            // update of that row.
            if (treeMap.containsKey(name) || this.getDatabase().insert("explorer_favs", null, contentValues) == -1L) {
                this.getDatabase().update("explorer_favs", contentValues, "name = ?", new String[] { name });
            }
        }
        catch (Exception ex) {
            Log.w("3c.db", "Failed to store fav", ex);
        }
        // The map is updated even when the database write failed, so the cache can hold a favorite
        // the table lacks.
        treeMap.put(name, path);
    }
    
    public void loadFavorites() {
        Cursor query;
        try {
            query = this.getDatabase().query("explorer_favs", null, null, null, null, null, null);
        }
        catch (Exception ex) {
            Log.e("3c.db", "Failed to load favs", ex);
            // When the query fails, the map is left as it was instead of being cleared.
            query = null;
        }
        final TreeMap treeMap = (TreeMap)this.map;
        if (query != null) {
            query.moveToFirst();
            final int count = query.getCount();
            // The map is cleared only after a successful query, so a read error keeps the old
            // contents.
            treeMap.clear();
            for (int i = 0; i < count; ++i) {
                // Columns are read by position: column 0 as the name and column 1 as the path.
                treeMap.put(query.getString(0), query.getString(1));
                query.moveToNext();
            }
            query.close();
        }
        // Defaults are added only when the table yielded nothing. Each default goes through
        // storeFavorite, so it is saved to the table and the map at once.
        if (treeMap.size() == 0) {
            if (lib3c_root.hasRoot) {
                this.storeFavorite("Root", "/");
            }
            else {
                this.storeFavorite("System", "/system");
                this.storeFavorite("Vendor", "/vendor");
            }
            final Context appContext = this.appContext;
            final SafeDatabase filterStore = new FilterStore(appContext, new TaskFactory(20));
            // Links are read in path order from the "sd_links" table of a separate FilterStore.
            // Only their source paths are used below.
            final Cursor linkCursor = filterStore.getDatabase().query("sd_links", null, null, null, null, null, "path");
            final ArrayList<String[]> links = new ArrayList<String[]>();
            if (linkCursor != null) {
                if (linkCursor.moveToFirst()) {
                    do {
                        links.add(new String[] { linkCursor.getString(linkCursor.getColumnIndex("path")), linkCursor.getString(linkCursor.getColumnIndex("destination")) });
                    } while (linkCursor.moveToNext());
                }
                linkCursor.close();
            }
            // The temporary FilterStore is released once its cursor is closed.
            filterStore.release();
            final int size = links.size();
            final ArrayList linkSources = new ArrayList();
            for (int j = 0; j < size; ++j) {
                linkSources.add(links.get(j)[0]);
            }
            // Only storagePaths is used; the other new lists are never kept.
            new ArrayList();
            final ArrayList storagePaths = new ArrayList();
            new ArrayList();
            new ArrayList();
            final Context applicationContext = appContext.getApplicationContext();
            storagePaths.clear();
            storagePaths.addAll(Arrays.asList(StorageUtils.getStoragePaths(applicationContext, false)));
            if (storagePaths.size() == 0) {
                // This fallback runs only when StorageUtils reports no storage paths. Each
                // app-specific files directory is cut back to its volume root, so
                // "/storage/emulated/0/Android/data/<package>/files" becomes
                // "/storage/emulated/0". Null entries, which stand for volumes that are not
                // available, are skipped.
                final File[] externalFilesDirs = applicationContext.getExternalFilesDirs("");
                for (int length = externalFilesDirs.length, k = 0; k < length; ++k) {
                    final File file = externalFilesDirs[k];
                    if (file != null) {
                        storagePaths.add(file.getPath().replace("/Android/data/" + applicationContext.getPackageName() + "/files", ""));
                    }
                }
            }
            for (final String storagePath : (String[])storagePaths.toArray(new String[0])) {
                final File storageRoot = new File(storagePath);
                // A volume that is the source of an sd_links entry is skipped, so it does not get
                // its own favorite.
                if (linkSources.contains(storageRoot.getPath())) {
                    continue;
                }
                // The name is "SD:" followed by the last path segment, so "/storage/emulated/0"
                // becomes "SD:0". It is skipped if that name or that path is already a favorite.
                final String favoriteName = "SD:" + storageRoot.getName();
                if (treeMap.containsKey(favoriteName) || treeMap.containsValue(storageRoot.getPath())) {
                    continue;
                }
                this.storeFavorite(favoriteName, storageRoot.getPath());
            }
        }
    }
    
    public void loadNetFolders(final String tableName) {
        Cursor query;
        try {
            // A null tableName reads "explorer_nets", whose type column holds protocol names. Any
            // other table is read with numeric type codes.
            query = this.getDatabase().query((tableName == null) ? "explorer_nets" : tableName, null, null, null, null, null, null);
        }
        catch (Exception ex) {
            Log.e("3c.db", "Failed to load net folders", ex);
            query = null;
        }
        if (query != null) {
            query.moveToFirst();
            final int count = query.getCount();
            final TreeMap treeMap = (TreeMap)this.map;
            // The favorites in the map are replaced by NetFolderEntry values keyed by name, so the
            // favorite getters must not be used on this instance afterwards.
            treeMap.clear();
            for (int i = 0; i < count; ++i) {
                final NetFolderEntry netFolderEntry = new NetFolderEntry();
                netFolderEntry.name = query.getString(query.getColumnIndex("name"));
                final String typeName = query.getString(query.getColumnIndex("type"));
                if (tableName != null) {
                    int typeCode = -1;
                    try {
                        // A type that is not a number leaves typeCode at -1. The entry then keeps
                        // its default type.
                        typeCode = Integer.parseInt(typeName);
                    }
                    catch (NumberFormatException ex) {}
                    // older tables store the type as a number
                    switch (typeCode) {
                        default: {
                            break;
                        }
                        case 4: {
                            netFolderEntry.type = 3;
                            break;
                        }
                        // Example: a stored "3" gives type 2 with secure set to true, unless a
                        // secure column below overrides it.
                        case 3: {
                            netFolderEntry.type = 2;
                            netFolderEntry.secure = true;
                            break;
                        }
                        case 2: {
                            netFolderEntry.type = 1;
                            break;
                        }
                        case 1: {
                            netFolderEntry.type = 2;
                            break;
                        }
                        case 0: {
                            netFolderEntry.type = 6;
                            break;
                        }
                    }
                }
                else {
                    try {
                        netFolderEntry.type = NetProtocol.fromName(typeName);
                    }
                    catch (IllegalArgumentException ex) {
                        // An unknown protocol name falls back to type 1 instead of failing the
                        // whole load.
                        netFolderEntry.type = 1;
                    }
                }
                netFolderEntry.domain = query.getString(query.getColumnIndex("domain"));
                netFolderEntry.user = query.getString(query.getColumnIndex("user"));
                netFolderEntry.password = query.getString(query.getColumnIndex("password"));
                netFolderEntry.server = query.getString(query.getColumnIndex("server"));
                final int secureIndex = query.getColumnIndex("secure");
                // A missing secure column keeps the flag taken from the type (set only for old code
                // 3).
                netFolderEntry.secure = (secureIndex == -1) ? netFolderEntry.secure : query.getInt(secureIndex) == 1;
                final int portIndex = query.getColumnIndex("port");
                // Tables without a port column give an empty port string rather than null.
                netFolderEntry.port = ((portIndex != -1) ? query.getString(portIndex) : "");
                netFolderEntry.path = query.getString(query.getColumnIndex("path"));
                treeMap.put(netFolderEntry.name, netFolderEntry);
                query.moveToNext();
            }
            query.close();
        }
    }
    
    /**
     * Stores a drawable as a PNG scaled to iconWidth by iconHeight, using an insert-or-replace on
     * the "bitmaps" table under name. Any failure is logged, and nothing is stored.
     */
    public void storeIcon(final String name, final Drawable drawable, final int iconWidth, final int iconHeight) {
        try {
            Bitmap bitmap;
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable)drawable).getBitmap();
            }
            else {
                // Drawables that are not bitmaps are drawn onto an iconWidth by iconHeight canvas.
                bitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, iconWidth, iconHeight);
                drawable.draw(canvas);
            }
            if (bitmap != null) {
                final int width = bitmap.getWidth();
                final int height = bitmap.getHeight();
                final Matrix matrix = new Matrix();
                // The x factor uses iconWidth and the y factor iconHeight; a 96x48 source
                // with iconWidth=48, iconHeight=48 gives factors 0.5 and 1.
                matrix.postScale((float)iconWidth / width, (float)iconHeight / height);
                // Bitmap.createBitmap may return the source bitmap itself when no scaling is
                // needed. The recycle below checks for this, so it never frees the source by
                // accident.
                final Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
                if (scaledBitmap != null) {
                    final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // The quality value 100 does not matter here, because PNG is lossless.
                    scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    final byte[] byteArray = byteArrayOutputStream.toByteArray();
                    final ContentValues contentValues = new ContentValues();
                    contentValues.put("name", name);
                    contentValues.put("icon", byteArray);
                    this.getDatabase().replace("bitmaps", null, contentValues);
                    if (scaledBitmap != bitmap) {
                        scaledBitmap.recycle();
                    }
                }
                // Only a bitmap drawn here is recycled. The bitmap of a BitmapDrawable still
                // belongs to that drawable.
                if (!(drawable instanceof BitmapDrawable)) {
                    bitmap.recycle();
                }
            }
        }
        catch (Exception ex) {
            Log.e("3c.ui.utils", "Failed to set icon to DB for " + name, ex);
        }
    }

    /**
     * Wraps an already open SQLiteDatabase in mode 1, with the same name-sorted map as the default
     * modes.
     */
    public FavoritesDatabase(final Context context, final SQLiteDatabase database) {
        super(context, database);
        this.mode = 1;
        this.map = new TreeMap(Comparators.NAME_ORDER);
    }
}
