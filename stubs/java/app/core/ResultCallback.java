// Stand-in for Play Billing's product details listener (library code, not this app's).
package app.core;

import java.util.ArrayList;

public interface ResultCallback {
    void onResult(BillingResult billingResult, ArrayList list);
}
