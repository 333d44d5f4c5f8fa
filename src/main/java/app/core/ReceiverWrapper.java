/*
 * Broadcast receiver whose behaviour is chosen by the kind code given at construction. Kind 0
 * hands the intent to an IntentDispatcher. Kinds 1 and 2 forward to Play services ad utilities,
 * with kind 2 passing true on USER_PRESENT and false on SCREEN_OFF. Any other kind treats target
 * as a ServiceConnectionHolder that handles split-install session updates. The target must match
 * the kind, or the cast fails.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.internal.util.zzci;
import com.google.android.gms.ads.internal.util.zzs;

import java.util.Objects;

public final class ReceiverWrapper extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public ReceiverWrapper(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                ((IntentDispatcher) target).handleIntent(intent);
                return;
            case 1:
                zzci.zza((zzci) target, context, intent);
                return;
            case 2:
                // Intents with no action are tolerated here and ignored, like every other action.
                if (Objects.equals(intent.getAction(), "android.intent.action.USER_PRESENT")) {
                    zzs.zzf((zzs) target, true);
                    return;
                } else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                    zzs.zzf((zzs) target, false);
                    return;
                } else {
                    return;
                }
            default:
                ServiceConnectionHolder serviceConnectionHolder = (ServiceConnectionHolder) target;
                serviceConnectionHolder.getClass();
                Bundle sessionState = intent.getBundleExtra("session_state");
                // Intents without a session_state bundle are dropped silently.
                if (sessionState == null) {
                    return;
                }
                SplitInstallSessionState state = SplitInstallSessionState.fromBundle(sessionState);
                serviceConnectionHolder.logger.logInfo("ListenerRegistryBroadcastReceiver.onReceive: %s", new Object[]{state});
                serviceConnectionHolder.sessionManager.getClass();
                IngestionParams ingestionParams = (IngestionParams) IngestionRegistry.current.get();
                // Only status 3 with registered ingestion parameters takes the ingestion path;
                // every other state goes straight to the listeners.
                if (state.status == 3 && ingestionParams != null) {
                    ZipJob callback = new ZipJob(serviceConnectionHolder, state, intent, context, 10, false);
                    // If FileOp.instance is unset, this throws out of onReceive instead of
                    // notifying listeners.
                    if (FileOp.instance.get() == null) {
                        throw new IllegalStateException("Ingestion should only be called in SplitCompat mode.");
                    }
                    IngestionRunnable ingestion = new IngestionRunnable(ingestionParams, state.splitFiles, callback);
                    // The split files are processed on the params' executor, and this path returns
                    // without notifying listeners.
                    ingestionParams.executor.execute(ingestion);
                    return;
                }
                serviceConnectionHolder.notifyListeners(state);
                return;
        }
    }
}
