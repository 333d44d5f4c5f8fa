/*
 * Builds one of several objects from the context of the SettingsDbHelper held as the owner's
 * payload, choosing by the kind fixed at construction. Kinds 0 to 4 give a ProcessInfoLogger,
 * three context-bound components, or the local testing directory. Any other kind returns the
 * WorkManager instance for that context.
 */
package app.core;

import android.content.Context;

import androidx.work.WorkManager;

public final class ServiceProvider implements Provider2 {
    public final int kind;
    public final AvailabilityChecker owner;

    public ServiceProvider(AvailabilityChecker owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object get2() {
        // Every branch casts owner.payload to SettingsDbHelper, so get2 requires that payload
        // type. Kinds 0 to 3 build a new object on each call.
        switch (this.kind) {
            case 0:
                Context context = ((SettingsDbHelper) this.owner.payload).context;
                ProcessInfoLogger processInfoLogger = new ProcessInfoLogger();
                context.getPackageName();
                return processInfoLogger;
            case 1:
                return new KindOneComponent(((SettingsDbHelper) this.owner.payload).context);
            case 2:
                return new KindTwoComponent(((SettingsDbHelper) this.owner.payload).context);
            case 3:
                return new KindThreeComponent(((SettingsDbHelper) this.owner.payload).context);
            case 4:
                return SettingsDbHelper.getLocalTestingDir(((SettingsDbHelper) this.owner.payload).context);
            default:
                WorkManager workManager = WorkManager.getInstance(((SettingsDbHelper) this.owner.payload).context);
                FileEntries.checkNotNull(workManager);
                return workManager;
        }
    }
}
