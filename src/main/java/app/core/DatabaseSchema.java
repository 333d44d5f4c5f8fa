/*
 * Describes one SQLite database: its name, its version, and the create and upgrade steps run on
 * it.
 */
package app.core;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseSchema {
    String getName();

    int getVersion();

    void onCreate(SQLiteDatabase db);

    void onUpgrade(SQLiteDatabase db, int oldVersion);
}
