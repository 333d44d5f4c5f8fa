/*
 * Boolean callback that drives a purchase for one SKU in one of two modes, chosen by the
 * constructor. Mode 0, from the (Activity, String) constructor, acts only on a true result. If the
 * activity is not finishing, it launches billing with cached product details, or otherwise asks
 * ProLicense.verifyItems to look the SKU up with a mode 1 callback. Mode 1 ignores the result and
 * launches billing only if details are now cached.
 */
package app.core;

import android.app.Activity;
import android.util.Log;

public final class PurchaseCallback implements BooleanCallback {
    public final Activity activity;
    public final String sku;
    public final int mode;

    public PurchaseCallback(Activity activity, String sku) {
        this.mode = 0;
        this.activity = activity;
        this.sku = sku;
    }

    @Override
    public final void onResult(boolean result) {
        Activity activity = this.activity;
        String sku = this.sku;
        switch (this.mode) {
            case 0:
                try {
                    if (result) {
                        boolean initialized = ProLicense.initialized;
                        // A finishing activity skips the purchase, so no billing flow starts on a
                        // closing screen.
                        if (!activity.isFinishing()) {
                            ProductDetails details = (ProductDetails) BillingManager.purchaseCache.get(sku);
                            if (details != null) {
                                BillingManager.launchBillingFlow(activity, details);
                            } else {
                                String[] skus = {sku};
                                ProLicense.verifyItems(activity, skus, new PurchaseCallback(sku, activity));
                            }
                        }
                    } else {
                        boolean initialized = ProLicense.initialized;
                    }
                } catch (Exception e) {
                    // Any exception in mode 0 is logged and swallowed, so the caller never sees
                    // the failure.
                    Log.e("3c.ia", "Failed to request purchase", e);
                    boolean initialized = ProLicense.initialized;
                }
                return;
            default:
                ProductDetails details2 = (ProductDetails) BillingManager.purchaseCache.get(sku);
                if (details2 != null) {
                    BillingManager.launchBillingFlow(activity, details2);
                    return;
                }
                // If there are still no cached details, nothing happens.
                return;
        }
    }

    public PurchaseCallback(String sku, Activity activity) {
        this.mode = 1;
        this.sku = sku;
        this.activity = activity;
    }
}
