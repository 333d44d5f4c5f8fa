package app.core;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Once billing answers, reads the details of the given products into BillingManager.purchaseCache
 * and tells the listener. Kind 0 answers a BooleanCallback, kind 1 a ConfirmDialogListener.
 */
public final class VerifyItemsCallback implements BooleanCallback {
    public final String[] items;
    public final BooleanCallback listener;
    public final int kind;

    public VerifyItemsCallback(String[] items, BooleanCallback listener, int kind) {
        this.items = items;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public final void onResult(boolean connected) {
        // With no billing connection the listener hears false at once and no product query is
        // made.
        if (!connected) {
            listener.onResult(false);
            return;
        }
        final ActionListener2 details = new ActionListener2(items, listener, kind == 1 ? 22 : 0);
        // All items go as in-app products in one request. The answer arrives later on the billing
        // callback thread, not in this call.
        BillingManager.billingClient.queryProductDetailsAsync("inapp", Arrays.asList(items), new ResultCallback() {
            @Override
            public void onResult(BillingResult billingResult, ArrayList list) {
                details.handleResult(billingResult, list);
            }
        });
    }
}
