package app.core;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import ccc71.rm.R;

/**
 * Once billing answers, refreshes the purchases and then asks for the product (PurchaseCallback).
 */
public final class FeatureRequestCallback implements BooleanCallback {
    public final Activity activity;
    public final String item;

    public FeatureRequestCallback(Activity activity, String item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onResult(boolean connected) {
        // A finishing activity gets neither the purchase flow nor the toast.
        if (activity.isFinishing()) {
            return;
        }
        if (connected) {
            // The product is asked for only after the purchases are refreshed; PurchaseCallback
            // runs once that is done.
            ProLicense.refreshLicense(activity, new PurchaseCallback(activity, item));
        }
        else {
            Log.w("3c.ia", "Billing unavailable, cannot request " + item);
            Toast.makeText(activity, R.string.text_billing_unavailable, Toast.LENGTH_SHORT).show();
        }
    }
}
