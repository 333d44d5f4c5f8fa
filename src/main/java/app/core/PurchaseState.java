package app.core;

import android.content.Context;

/**
 * Licence state read once at the first launch of the app.
 */
public final class PurchaseState {
    /**
     * Reads the pro licence and the purchases; callback is told when the purchases are known.
     */
    public static void initialize(Context context, BooleanCallback callback) {
        // Its result is dropped; it runs before the refresh.
        ProLicense.isProLicensed(context);
        ProLicense.refreshLicense(context, callback);
    }
}
