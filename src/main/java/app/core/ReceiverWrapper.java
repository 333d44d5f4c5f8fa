package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.internal.util.zzci;
import com.google.android.gms.ads.internal.util.zzs;

import java.util.Objects;

/**
 * One receiver serving four roles chosen by kind; the target's type must match the kind or the
 * cast throws.
 */
public final class ReceiverWrapper extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public ReceiverWrapper(Object obj, int i) {
        super();
        this.kind = i;
        this.target = obj;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                ((IntentDispatcher) obj).handleIntent(intent);
                return;
            case 1:
                zzci.zza((zzci) obj, context, intent);
                return;
            case 2:
                // Unlock (USER_PRESENT) reports true and screen off reports false; any other
                // action is ignored.
                if (Objects.equals(intent.getAction(), "android.intent.action.USER_PRESENT")) {
                    zzs.zzf((zzs) obj, true);
                    return;
                } else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                    zzs.zzf((zzs) obj, false);
                    return;
                } else {
                    return;
                }
            default:
                ServiceConnectionHolder serviceConnectionHolder = (ServiceConnectionHolder) obj;
                // Throws NullPointerException early if the target is null.
                serviceConnectionHolder.getClass();
                Bundle bundleExtra = intent.getBundleExtra("session_state");
                // Broadcasts without a session_state bundle are dropped.
                if (bundleExtra == null) {
                    return;
                }
                SplitInstallSessionState state = SplitInstallSessionState.fromBundle(bundleExtra);
                serviceConnectionHolder.logger.logInfo("ListenerRegistryBroadcastReceiver.onReceive: %s", new Object[]{state});
                serviceConnectionHolder.sessionManager.getClass();
                IngestionParams ingestionParams = (IngestionParams) IngestionRegistry.current.get();
                // Status 3 with ingestion params registered goes to background ingestion; every
                // other state goes straight to listeners.
                if (state.status == 3 && ingestionParams != null) {
                    ZipJob splitFontHelper = new ZipJob(serviceConnectionHolder, state, intent, context, 10, false);
                    // Ingestion is refused with IllegalStateException when no FileOp instance is
                    // set.
                    if (FileOp.instance.get() == null) {
                        throw new IllegalStateException("Ingestion should only be called in SplitCompat mode.");
                    }
                    IngestionRunnable ingestion = new IngestionRunnable(ingestionParams, state.splitFiles, splitFontHelper);
                    // Runs on the params' executor, so onReceive returns before ingestion
                    // finishes.
                    ingestionParams.executor.execute(ingestion);
                    return;
                }
                serviceConnectionHolder.notifyListeners(state);
                return;
        }
    }
}
