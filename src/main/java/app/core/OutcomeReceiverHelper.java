/*
 * Offers a static onError hook that ignores both its receiver and throwable.
 */
package app.core;

import androidx.core.os.OutcomeReceiverCompat;

public abstract class OutcomeReceiverHelper {
    // Intentionally does nothing
    public static void onError(OutcomeReceiverCompat compat, Throwable e) {
    }
}
