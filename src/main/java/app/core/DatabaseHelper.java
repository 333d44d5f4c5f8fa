package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens a database by its schema: name, version, creation and upgrade steps.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    public final DatabaseSchema schema;

    public DatabaseHelper(Context context, DatabaseSchema schema) {
        // null selects the default cursor factory; raising schema.getVersion makes
        // SQLiteOpenHelper call onUpgrade on the next open.
        super(context, schema.getName(), null, schema.getVersion());
        this.schema = schema;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        schema.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // newVersion is not passed on; the schema upgrades from oldVersion to its own version.
        schema.onUpgrade(db, oldVersion);
    }
}
