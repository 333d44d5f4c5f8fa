// Stand-in for Play Billing's event logger (library code, not this app's): builds the record of one client event.
package app.core;

public final class BillingLogger {
    public static String logEvent(int reason, int operation, BillingResult result) {
        return "billing event " + reason + " op " + operation + ": " + result;
    }
}
