/*
 * Provides a static hook for a Room auto-migration that currently does nothing with its arguments.
 */
package app.core;

import androidx.room.migration.AutoMigrationSpec;
import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class MigrationHelper {
    public static void applyAutoMigration(AutoMigrationSpec autoMigrationSpec, SupportSQLiteDatabase supportSQLiteDatabase) {
    }
}
