/*
 * Base for function references that take a SupportSQLiteDatabase; it passes a fixed no-receiver
 * marker, the name, the signature and zero flags to FunctionRef.
 */
package app.core;

import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class DbMigration extends FunctionRef {
    public DbMigration(String name, String signature) {
        super(CallableRef.NO_RECEIVER, SupportSQLiteDatabase.class, name, signature, 0);
    }
}
