package app.core;

import java.util.Arrays;
import java.util.List;

/**
 * Steps of a licence refresh once billing answers. Kind 0 refreshes for a BooleanCallback
 * (purchases, then product details), kind 1 checks for a ConsentCallbackBase (purchases, then the
 * details of products and subscriptions it gets). Kinds 2 and 3 are their last steps.
 */
public final class BillingConnectCallback implements BooleanCallback, ResultHandler {
    public final Object callback;
    public final int kind;

    public BillingConnectCallback(BooleanCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    public BillingConnectCallback(ConsentCallbackBase callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void onResult(boolean ok) {
        // The product ids are used only by the last step.
        String[] ids = ProLicense.getProductIds().getAllIDs();
        switch (kind) {
            case 0:
            case 1:
                // A failed connection ends the chain with false for the caller.
                if (ok) {
                    // in-app purchases first, then subscriptions (handleResult)
                    BillingManager.billingClient.queryPurchasesAsync("inapp", this);
                }
                else {
                    done(false);
                }
                return;
            case 2:
                // Kind 2 passes VerifyItemsCallback's answer on to the original caller.
                done(ok);
                return;
            // Kind 3 reads the in-app product details, which go on to ActionListener2 kind 23.
            default:
                if (ok) {
                    BillingManager.billingClient.queryProductDetailsAsync("inapp", Arrays.asList(ids), new ActionListener2(callback, 23));
                }
                else {
                    done(false);
                }
        }
    }

    /**
     * In-app purchases read: the subscriptions follow, then both lists are recorded by
     * ActionCallback2 kind 9, which goes on with the next step.
     */
    @Override
    public final void handleResult(BillingResult billingResult, List list) {
        BooleanCallback next;
        if (kind == 0) {
            // Kind 0 verifies every product id next, then reports through kind 2.
            next = new VerifyItemsCallback(ProLicense.getProductIds().getAllIDs(), new BillingConnectCallback((BooleanCallback) callback, 2), 0);
        }
        else {
            next = new BillingConnectCallback((ConsentCallbackBase) callback, 3);
        }
        BillingManager.billingClient.queryPurchasesAsync("subs", new ActionCallback2(billingResult, list, next));
    }

    private void done(boolean ok) {
        // callback is a BooleanCallback or a ConsentCallbackBase, as set by the constructors. The
        // latter gets a null result.
        if (callback instanceof BooleanCallback) {
            ((BooleanCallback) callback).onResult(ok);
        }
        else if (callback != null) {
            ((ConsentCallbackBase) callback).onComplete(null, ok);
        }
    }
}
