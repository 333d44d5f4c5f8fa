package app.core;

import android.content.Context;

/**
 * Installs the app's tools in the background (StorageLocator.install), keeping the result.
 */
public final class ToolCopyThread extends Thread {
    public final Context context;
    public final boolean updated;

    public ToolCopyThread(Context context, boolean updated) {
        super("3c-tools");
        // The application context is kept, so the thread holds no activity.
        this.context = context.getApplicationContext();
        this.updated = updated;
    }

    @Override
    public void run() {
        // The result is left in a static field for readers after the thread ends.
        StorageLocator.installResult = StorageLocator.install(context, updated);
    }
}
