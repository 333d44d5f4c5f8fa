package app.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

/**
 * Cursor factory that picks one of two FrameworkSQLiteDatabase cursor builders by type; the source
 * object must match that type.
 */
public final class SqliteCursorFactory implements SQLiteDatabase.CursorFactory {
    public final int type;
    public final Object source;

    public SqliteCursorFactory(Object obj, int i) {
        this.type = i;
        this.source = obj;
    }

    @Override // android.database.sqlite.SQLiteDatabase.CursorFactory
    public final Cursor newCursor(SQLiteDatabase sQLiteDatabase, SQLiteCursorDriver sQLiteCursorDriver, String str, SQLiteQuery sQLiteQuery) {
        // Type 0 casts source to SupportSQLiteQuery and any other type casts it to CursorCallback,
        // so a mismatch throws ClassCastException.
        switch (this.type) {
            case 0:
                return FrameworkSQLiteDatabase.a((SupportSQLiteQuery) this.source, sQLiteDatabase, sQLiteCursorDriver, str, sQLiteQuery);
            default:
                return FrameworkSQLiteDatabase.b((CursorCallback) this.source, sQLiteDatabase, sQLiteCursorDriver, str, sQLiteQuery);
        }
    }
}
