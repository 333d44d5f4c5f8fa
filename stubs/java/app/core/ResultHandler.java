// Stand-in for Play Billing's purchases listener (library code, not this app's).
package app.core;

import java.util.List;

public interface ResultHandler {
    void handleResult(BillingResult billingResult, List list);
}
