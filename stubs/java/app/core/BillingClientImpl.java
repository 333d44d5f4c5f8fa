// Stand-in for Play Billing's client (a service, not this app's code): a store that lists this app's products with prices and answers unpaid; a purchase flow ends without a purchase. Only a test's own call (markOwned) makes a product owned. Answers come on the main thread.
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class BillingClientImpl {
    public interface ConnectionListener {
        void onSetupFinished(BillingResult result);

        void onDisconnected();
    }

    public interface PurchasesListener {
        void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
    }

    public interface AcknowledgeListener {
        void onAcknowledged(BillingResult result);
    }

    // the store's in-app products: id, title, price, price in micros
    static final Object[][] CATALOGUE = {
        {"remove_ads_id", "Remove ads", "$1.99", 1990000L},
        {"advanced_theming", "Advanced theming", "$0.99", 990000L},
    };

    static final Set<String> owned = new LinkedHashSet<>();
    static final Set<String> acknowledged = new LinkedHashSet<>();
    public static int flowCount = 0;
    public static String lastFlowProduct = null;

    /**
     * Test hook: the account owns this product from now on.
     */
    public static void markOwned(String productId) {
        synchronized (owned) {
            owned.add(productId);
        }
    }

    /**
     * Test hook: back to an account that owns nothing.
     */
    public static void reset() {
        synchronized (owned) {
            owned.clear();
            acknowledged.clear();
        }
        flowCount = 0;
        lastFlowProduct = null;
    }

    public static boolean isAcknowledged(String purchaseToken) {
        synchronized (owned) {
            return acknowledged.contains(purchaseToken);
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesListener purchasesListener;
    private boolean ready = false;
    public final List<Object> events = new ArrayList<>();

    public BillingClientImpl(Context context, PurchasesListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final ConnectionListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onSetupFinished(BillingResponses.ok);
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void recordEvent(Object event) {
        events.add(event);
    }

    public Handler getExecutor() {
        return handler;
    }

    public BillingResult getServiceUnavailableResult() {
        return BillingResponses.serviceUnavailable;
    }

    /**
     * Unlike the library, which runs the task on a background executor and calls onTimeout once
     * timeoutMs passes, this stub runs it on the main thread and never uses timeoutMs or
     * onTimeout.
     */
    public Future<Object> executeAsync(Callable<Object> task, long timeoutMs, Runnable onTimeout, Handler resultHandler) {
        if (!ready) return null;
        FutureTask<Object> future = new FutureTask<>(task);
        handler.post(future);
        return future;
    }

    /**
     * Products of the type ("inapp" or "subs") among ids, or all of them when ids is null.
     */
    public ArrayList<ProductDetails> queryCatalogue(String type, List<String> ids) {
        ArrayList<ProductDetails> list = new ArrayList<>();
        if (!"inapp".equals(type)) return list;
        for (Object[] item : CATALOGUE) {
            if (ids == null || ids.contains(item[0])) {
                list.add(new ProductDetails((String) item[0], "inapp", (String) item[1], (String) item[1],
                    new PriceInfo((String) item[2], (Long) item[3], "USD"), null));
            }
        }
        return list;
    }

    public void queryProductDetailsAsync(final String type, final List<String> ids, final ResultCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!ready) callback.onResult(BillingResponses.disconnectedResult, new ArrayList());
                else callback.onResult(BillingResponses.ok, queryCatalogue(type, ids));
            }
        });
    }

    public void queryPurchasesAsync(final String type, final ResultHandler resultHandler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!ready) resultHandler.handleResult(BillingResponses.disconnectedResult, new ArrayList());
                else resultHandler.handleResult(BillingResponses.ok, purchases(type));
            }
        });
    }

    ArrayList<Purchase> purchases(String type) {
        ArrayList<Purchase> list = new ArrayList<>();
        if (!"inapp".equals(type)) return list;
        synchronized (owned) {
            for (String id : owned) {
                String token = "token." + id;
                list.add(new Purchase(token, Purchase.PURCHASED, acknowledged.contains(token), id));
            }
        }
        return list;
    }

    /**
     * No payment is made here: an owned product answers "already owned" with its purchase, any
     * other ends as cancelled by the user.
     */
    public BillingResult launchBillingFlow(Activity activity, ProductDetails details) {
        if (!ready) return BillingResponses.disconnectedResult;
        flowCount++;
        lastFlowProduct = details.productId;
        final boolean isOwned;
        synchronized (owned) {
            isOwned = owned.contains(details.productId);
        }
        final ArrayList<Purchase> list = new ArrayList<>();
        if (isOwned) {
            for (Purchase purchase : purchases("inapp")) {
                if (purchase.a().contains(details.productId)) list.add(purchase);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (purchasesListener == null) return;
                if (isOwned) purchasesListener.onPurchasesUpdated(BillingResponses.itemAlreadyOwned, list);
                else purchasesListener.onPurchasesUpdated(BillingResponses.userCanceled, null);
            }
        });
        return BillingResponses.ok;
    }

    /**
     * This records the token and answers OK even when not connected, unlike the library, which
     * answers SERVICE_DISCONNECTED when the client is not ready.
     */
    public void acknowledgePurchase(String purchaseToken, final AcknowledgeListener listener) {
        synchronized (owned) {
            acknowledged.add(purchaseToken);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAcknowledged(BillingResponses.ok);
            }
        });
    }
}
