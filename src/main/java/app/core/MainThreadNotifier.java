/*
 * Consent callback that, on completion, compares enabled feature names with the dialog's
 * subscription keys. It then posts a HandlerTask carrying ids, values and name to the main looper.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;

public final class MainThreadNotifier extends ConsentCallbackBase {
    public final ProLoadingDialog consentManager;
    public final int[] ids;
    public final int[] values;
    public final String name;

    public MainThreadNotifier(ProLoadingDialog proLoadingDialog, int[] iArr, int[] iArr2, String str) {
        this.consentManager = proLoadingDialog;
        this.ids = iArr;
        this.values = iArr2;
        this.name = str;
    }

    @Override
    public final void onComplete(Object result, boolean z) {
        // shown is set once any enabled feature differs from any subscription key. The break only
        // leaves the inner loop, and the flag is never reset here.
        for (String next : (HashSet<String>) ProLicense.enabledFeatures) {
            for (String str : this.consentManager.subscriptionKeys) {
                if (!next.equals(str)) {
                    this.consentManager.shown = true;
                    break;
                }
            }
        }
        // Posting through a Handler on the main looper runs HandlerTask on the UI thread,
        // whichever thread called onComplete.
        new Handler(Looper.getMainLooper()).post(new HandlerTask(this, this.ids, this.values, this.name, 1));
    }
}
