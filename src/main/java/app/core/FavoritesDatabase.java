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
    public final AbstractMap map;

    public FavoritesDatabase(final Context context, final int mode) {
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
        // Only mode 2 flushes, and only once the last reference is released.
        switch (this.mode) {
            default: {
                super.release();
                return;
            }
            case 2: {
                super.release();
                if (this.getLockCount() == 0) {
                    this.flushPending();
                }
                return;
            }
        }
    }

    public void flushPending() {
        final HashMap pending;
        // The pending entries are copied and cleared under the lock, so the flush works on a
        // snapshot while new entries can still be added.
        synchronized ((HashMap)this.map) {
            pending = new HashMap((HashMap)this.map);
            ((HashMap)this.map).clear();
        }
        // An empty snapshot starts no task.
        if (pending.size() != 0) {
            new FavoritesFlushTask(3, this, pending);
        }
    }
    
    @Override
    public void finalize() {
        // Only mode 0 clears its sorted map here.
        switch (this.mode) {
            default: {
                super.finalize();
                return;
            }
            case 0: {
                super.finalize();
                ((TreeMap)this.map).clear();
                return;
            }
        }
    }
    
    public void removeFavorite(final String s) {
        try {
            this.getDatabase().delete("explorer_favs", "name=?", new String[] { s });
        }
        catch (Exception ex) {
            Log.e("3c.db", "Failed to delete fav", ex);
        }
        // The map is loaded first when empty, so the removal also applies to an unloaded cache,
        // not only the row.
        final TreeMap treeMap = (TreeMap)this.map;
        if (treeMap.size() == 0) {
            this.loadFavorites();
        }
        treeMap.remove(s);
    }
    
    public BitmapDrawable getBitmapDrawable(final String s) {
        Cursor query = null;
        try {
            // Returns null when no icon row matches the name or the query fails.
            query = this.getDatabase().query("bitmaps", new String[] { "icon" }, "name = ?", new String[] { s }, null, null, null);
            if (query != null && query.moveToFirst()) {
                final byte[] blob = query.getBlob(query.getColumnIndex("icon"));
                final Bitmap decodeByteArray = BitmapFactory.decodeByteArray(blob, 0, blob.length);
                return new BitmapDrawable(this.appContext.getResources(), decodeByteArray);
            }
            return null;
        }
        catch (Exception ex) {
            Log.e("3c.ui.utils", "Failed loading package drawable " + s, ex);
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
        // An empty map counts as not loaded; if the table is also empty, loadFavorites writes the
        // default entries.
        if (treeMap.size() == 0) {
            this.loadFavorites();
        }
        return (String[])treeMap.keySet().toArray(new String[0]);
    }
    
    public String[] getFavoritePaths() {
        final TreeMap treeMap = (TreeMap)this.map;
        if (treeMap.size() == 0) {
            this.loadFavorites();
        }
        // Paths come out in the same name order as getFavoriteNames, so the two arrays line up by
        // index.
        return (String[])treeMap.values().toArray(new String[0]);
    }
    
    public void storeFavorite(final String s, final String s2) {
        final TreeMap treeMap = (TreeMap)this.map;
        final ContentValues contentValues = new ContentValues();
        contentValues.put("name", s);
        contentValues.put("path", s2);
        try {
            // A name already cached or an insert that fails (-1) is taken as an existing row and
            // updated instead.
            if (treeMap.containsKey(s) || this.getDatabase().insert("explorer_favs", null, contentValues) == -1L) {
                this.getDatabase().update("explorer_favs", contentValues, "name = ?", new String[] { s });
            }
        }
        catch (Exception ex) {
            Log.w("3c.db", "Failed to store fav", ex);
        }
        // The cache is updated even when the write to the database failed.
        treeMap.put(s, s2);
    }
    
    public void loadFavorites() {
        Cursor query;
        try {
            query = this.getDatabase().query("explorer_favs", null, null, null, null, null, null);
        }
        catch (Exception ex) {
            Log.e("3c.db", "Failed to load favs", ex);
            query = null;
        }
        final TreeMap treeMap = (TreeMap)this.map;
        if (query != null) {
            // Columns are read by position: 0 is the name and 1 the path.
            query.moveToFirst();
            final int count = query.getCount();
            treeMap.clear();
            for (int i = 0; i < count; ++i) {
                treeMap.put(query.getString(0), query.getString(1));
                query.moveToNext();
            }
            query.close();
        }
        // Defaults are written only when no favorite exists at all: Root when root is available,
        // otherwise System and Vendor, plus storage roots.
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
            final Cursor query2 = filterStore.getDatabase().query("sd_links", null, null, null, null, null, "path");
            final ArrayList<String[]> list = new ArrayList<String[]>();
            if (query2 != null) {
                if (query2.moveToFirst()) {
                    do {
                        list.add(new String[] { query2.getString(query2.getColumnIndex("path")), query2.getString(query2.getColumnIndex("destination")) });
                    } while (query2.moveToNext());
                }
                query2.close();
            }
            filterStore.release();
            final int size = list.size();
            final ArrayList list2 = new ArrayList();
            for (int j = 0; j < size; ++j) {
                list2.add(list.get(j)[0]);
            }
            // Only list4 is used; the other new lists are never kept.
            new ArrayList();
            final ArrayList list4 = new ArrayList();
            new ArrayList();
            new ArrayList();
            final Context applicationContext = appContext.getApplicationContext();
            list4.clear();
            list4.addAll(Arrays.asList(StorageUtils.getStoragePaths(applicationContext, false)));
            if (list4.size() == 0) {
                // If no storage paths are reported, roots are taken from the app's external files
                // dirs by cutting off the app-specific suffix.
                final File[] externalFilesDirs = applicationContext.getExternalFilesDirs("");
                for (int length = externalFilesDirs.length, k = 0; k < length; ++k) {
                    final File file = externalFilesDirs[k];
                    if (file != null) {
                        list4.add(file.getPath().replace("/Android/data/" + applicationContext.getPackageName() + "/files", ""));
                    }
                }
            }
            for (final String s : (String[])list4.toArray(new String[0])) {
                final File file2 = new File(s);
                // Storage roots that are already link sources in sd_links are skipped.
                if (list2.contains(file2.getPath())) {
                    continue;
                }
                final String string = "SD:" + file2.getName();
                // A root is skipped when its "SD:" name or its path already exists, so repeated
                // loads add no duplicates.
                if (treeMap.containsKey(string) || treeMap.containsValue(file2.getPath())) {
                    continue;
                }
                this.storeFavorite(string, file2.getPath());
            }
        }
    }
    
    public void loadNetFolders(final String s) {
        Cursor query;
        try {
            // A null argument reads the current "explorer_nets" table; any other name is treated
            // as an older table with numeric types.
            query = this.getDatabase().query((s == null) ? "explorer_nets" : s, null, null, null, null, null, null);
        }
        catch (Exception ex) {
            Log.e("3c.db", "Failed to load net folders", ex);
            query = null;
        }
        if (query != null) {
            query.moveToFirst();
            final int count = query.getCount();
            final TreeMap treeMap = (TreeMap)this.map;
            treeMap.clear();
            for (int i = 0; i < count; ++i) {
                final NetFolderEntry netFolderEntry = new NetFolderEntry();
                netFolderEntry.name = query.getString(query.getColumnIndex("name"));
                final String string = query.getString(query.getColumnIndex("type"));
                if (s != null) {
                    int n = -1;
                    try {
                        n = Integer.parseInt(string);
                    }
                    catch (NumberFormatException ex2) {}
                    // older tables store the type as a number
                    switch (n) {
                        default: {
                            break;
                        }
                        case 4: {
                            netFolderEntry.type = 3;
                            break;
                        }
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
                        netFolderEntry.type = NetProtocol.fromName(string);
                    }
                    catch (IllegalArgumentException ex3) {
                        // An unknown protocol name falls back to type 1.
                        netFolderEntry.type = 1;
                    }
                }
                netFolderEntry.domain = query.getString(query.getColumnIndex("domain"));
                netFolderEntry.user = query.getString(query.getColumnIndex("user"));
                netFolderEntry.password = query.getString(query.getColumnIndex("password"));
                netFolderEntry.server = query.getString(query.getColumnIndex("server"));
                final int columnIndex = query.getColumnIndex("secure");
                // A missing secure column keeps the flag taken from the type (set only for old code
                // 3).
                netFolderEntry.secure = (columnIndex == -1) ? netFolderEntry.secure : query.getInt(columnIndex) == 1;
                final int columnIndex2 = query.getColumnIndex("port");
                // A missing port column gives an empty port.
                netFolderEntry.port = ((columnIndex2 != -1) ? query.getString(columnIndex2) : "");
                netFolderEntry.path = query.getString(query.getColumnIndex("path"));
                treeMap.put(netFolderEntry.name, netFolderEntry);
                query.moveToNext();
            }
            query.close();
        }
    }
    
    public void storeIcon(final String s, final Drawable drawable, final int n, final int n2) {
        try {
            Bitmap bitmap;
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable)drawable).getBitmap();
            }
            else {
                // Drawables that are not bitmaps are drawn onto an n by n2 canvas.
                bitmap = Bitmap.createBitmap(n, n2, Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, n, n2);
                drawable.draw(canvas);
            }
            if (bitmap != null) {
                final String tag = IconCache.TAG;
                final int width = bitmap.getWidth();
                final int height = bitmap.getHeight();
                final Matrix matrix = new Matrix();
                // The x factor uses the width n and the y factor the height n2; a 96x48 source
                // with n=48, n2=48 gives factors 0.5 and 1.
                matrix.postScale((float)n / width, (float)n2 / height);
                final Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
                if (scaledBitmap != null) {
                    final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    final byte[] byteArray = byteArrayOutputStream.toByteArray();
                    final ContentValues contentValues = new ContentValues();
                    contentValues.put("name", s);
                    contentValues.put("icon", byteArray);
                    this.getDatabase().replace("bitmaps", null, contentValues);
                    // The scaled copy is recycled only when createBitmap returned a new object.
                    if (scaledBitmap != bitmap) {
                        scaledBitmap.recycle();
                    }
                }
                // Only bitmaps created here are recycled; a BitmapDrawable's own bitmap stays with
                // the drawable.
                if (!(drawable instanceof BitmapDrawable)) {
                    bitmap.recycle();
                }
            }
        }
        catch (Exception ex) {
            Log.e("3c.ui.utils", "Failed to set icon to DB for " + s, ex);
        }
    }

    /**
     * Wraps an already open database in mode 1, with a sorted map.
     */
    public FavoritesDatabase(final Context context, final SQLiteDatabase database) {
        super(context, database);
        this.mode = 1;
        this.map = new TreeMap(Comparators.NAME_ORDER);
    }
}
