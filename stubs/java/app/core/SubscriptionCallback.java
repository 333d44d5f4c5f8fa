// Stand-in for Play Billing's subscription details step (library code, not this app's): joins the subscription details to the products already read and reports both.
package app.core;

import java.util.ArrayList;

public final class SubscriptionCallback implements ResultCallback {
    public final int kind;
    public final ArrayList products;
    public final ConsentCallbackBase callback;

    public SubscriptionCallback(int kind, ArrayList products, ConsentCallbackBase callback) {
        this.kind = kind;
        this.products = products;
        this.callback = callback;
    }

    @Override
    public void onResult(BillingResult billingResult, ArrayList list) {
        ArrayList all = new ArrayList();
        if (products != null) all.addAll(products);
        if (list != null) all.addAll(list);
        if (callback != null) callback.onComplete(all, billingResult.responseCode == 0);
    }
}
