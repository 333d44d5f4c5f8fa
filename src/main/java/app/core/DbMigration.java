package app.core;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Function reference taking a SupportSQLiteDatabase, with no bound receiver.
 */
public abstract class DbMigration extends FunctionRef {
    public DbMigration(String str, String str2) {
        super(CallableRef.NO_RECEIVER, SupportSQLiteDatabase.class, str, str2, 0);
    }
}
