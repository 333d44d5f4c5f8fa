package app.core;

/**
 * Work handed to the main thread by a billing callback; kind 5 fills the purchase dialog once the
 * licence is checked.
 */
public final class PostedTask implements Runnable {
    public final MainThreadNotifier2 notifier;
    public final String[] names;
    public final String key;
    public final int kind;

    public PostedTask(MainThreadNotifier2 notifier, String[] names, String key, int kind) {
        this.notifier = notifier;
        this.names = names;
        this.key = key;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Any kind other than 5 does nothing.
        switch (kind) {
            case 5:
                // notifier.owner is read when the task runs on the main thread, not when it is
                // posted.
                InAppItemsCallback.fillDialog(notifier.owner, names, key);
                break;
        }
    }
}
