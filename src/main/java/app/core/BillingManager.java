package app.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's single connection to Play billing: connects on demand, keeps the product details read
 * (purchaseCache, by product id) and records the purchases it is told of in ProLicense.
 */
public final class BillingManager {
    /**
     * Guards billingClient, pending and connecting.
     */
    public static final Object lock = new Object();
    public static BillingClientImpl billingClient = null;
    public static final Map<String, Object> purchaseCache = new HashMap<>();
    public static final ArrayList<BooleanCallback> pending = new ArrayList<>();
    public static boolean connecting = false;

    /**
     * Tells callback true once billing is ready, false when it could not connect. Callers waiting
     * for the same connection are all answered when it is set up.
     */
    public static void connect(Context context, BooleanCallback callback) {
        BillingClientImpl client;
        synchronized (lock) {
            if (billingClient == null) {
                // purchases made or refused in the billing flow end in TaskFactory.applyPurchase
                billingClient = new BillingClientImpl(context.getApplicationContext(), new TaskFactory(0)::applyPurchase);
            }
            client = billingClient;
            if (!client.isReady()) {
                // Callers are queued before the connecting check, so those arriving during a setup
                // are answered by notifyPending with the first.
                pending.add(callback);
                // Only the first waiting caller starts the connection.
                if (connecting) return;
                connecting = true;
            }
        }
        // Checked again outside the lock. A ready client was never queued, so this caller is
        // answered here.
        if (client.isReady()) {
            callback.onResult(true);
            return;
        }
        client.startConnection(new BillingClientImpl.ConnectionListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                if (result.responseCode != 0) {
                    Log.w("3c.ia", "Billing setup failed: " + result);
                }
                // Response code 0 means setup succeeded.
                notifyPending(result.responseCode == 0);
            }

            @Override
            public void onDisconnected() {
                Log.w("3c.ia", "Billing service disconnected");
                // A disconnect answers waiting callers with false and clears connecting, so the
                // next connect starts again.
                notifyPending(false);
            }
        });
    }

    static void notifyPending(boolean connected) {
        ArrayList<BooleanCallback> callbacks;
        synchronized (lock) {
            connecting = false;
            // The list is copied under the lock and called outside it. A callback can then call
            // connect again without blocking or changing the list being walked.
            callbacks = new ArrayList<>(pending);
            pending.clear();
        }
        for (BooleanCallback callback : callbacks) {
            callback.onResult(connected);
        }
    }

    public static void launchBillingFlow(Activity activity, ProductDetails details) {
        BillingClientImpl client = billingClient;
        // Without a client, nothing is launched and no one is told beyond the log.
        if (client == null) {
            Log.w("3c.ia", "Cannot request " + details.productId + ": billing not connected");
            return;
        }
        BillingResult result = client.launchBillingFlow(activity, details);
        if (result.responseCode != 0) {
            Log.w("3c.ia", "Failed to launch purchase of " + details.productId + ": " + result);
        }
    }

    /**
     * Enables the products of completed purchases and acknowledges those not yet acknowledged, so
     * Play does not refund them. Pending purchases unlock nothing.
     */
    public static void acknowledgePurchases(List<Purchase> purchases) {
        if (purchases == null) return;
        for (Purchase purchase : purchases) {
            // Pending or other states unlock nothing.
            if (purchase.getPurchaseState() != Purchase.PURCHASED) continue;
            // Features are enabled before the acknowledgement, so they stay on even if it fails.
            ProLicense.enabledFeatures.addAll(purchase.a());
            BillingClientImpl client = billingClient;
            if (!purchase.isAcknowledged() && client != null) {
                final String products = purchase.a().toString();
                client.acknowledgePurchase(purchase.getPurchaseToken(), new BillingClientImpl.AcknowledgeListener() {
                    @Override
                    public void onAcknowledged(BillingResult result) {
                        if (result.responseCode != 0) {
                            Log.w("3c.ia", "Failed to acknowledge purchase of " + products + ": " + result);
                        }
                    }
                });
            }
        }
    }
}
