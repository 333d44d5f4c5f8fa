// Stand-in for a library database upgrade interface of unclear origin (library code, not this app's).
package app.core;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseUpgrader {
	void onUpgrade(SQLiteDatabase db, int oldVersion);
}
