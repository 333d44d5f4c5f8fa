package app.core;

/**
 * Work handed to the main thread by a billing callback; kind 1 shows the subscription offers once
 * the licence is checked.
 */
public final class HandlerTask implements Runnable {
    public final MainThreadNotifier notifier;
    public final int[] ids;
    public final int[] values;
    public final String name;
    public final int kind;

    public HandlerTask(MainThreadNotifier notifier, int[] ids, int[] values, String name, int kind) {
        this.notifier = notifier;
        this.ids = ids;
        this.values = values;
        this.name = name;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Any other kind does nothing.
        switch (kind) {
            case 1:
                // ids and values are string resource lists, and name is the store URL.
                InAppItemsCallback.fillSubscriptions(notifier, ids, values, name);
                break;
        }
    }
}
