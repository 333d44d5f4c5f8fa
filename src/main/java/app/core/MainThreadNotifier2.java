/*
 * When onComplete is called, posts a PostedTask built from names and key to the main thread and
 * ignores the result and success flag.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadNotifier2 extends ConsentCallbackBase {
    public final InAppPurchaseDialog owner;
    public final String[] names;
    public final String key;

    public MainThreadNotifier2(InAppPurchaseDialog inAppPurchaseDialog, String[] names, String key) {
        this.owner = inAppPurchaseDialog;
        this.names = names;
        this.key = key;
    }

    @Override
    public final void onComplete(Object result, boolean success) {
        // A new main-looper Handler is made for each call, so the task runs on the main thread
        // whatever thread reported completion.
        new Handler(Looper.getMainLooper()).post(new PostedTask(this, this.names, this.key, 5));
    }
}
