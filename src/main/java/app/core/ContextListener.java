package app.core;

import android.app.Activity;
import android.content.Context;

/**
 * Told when the purchases read at the first launch are known: the activity's ads follow them
 * (removed when bought away, else shown after the consent).
 */
public final class ContextListener implements BooleanCallback {
    public final Context context;
    public final FinishableContext activity;

    public ContextListener(Context context, FinishableContext activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean ok) {
        // Nothing happens if the licence read failed or the host is not an Activity.
        if (!ok || !(activity instanceof Activity)) return;
        final Activity host = (Activity) activity;
        if (host.isFinishing()) return;
        // startAds shows views and dialogs, so it runs on the UI thread whatever thread reports
        // the result.
        host.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Consent.startAds(host);
            }
        });
    }
}
