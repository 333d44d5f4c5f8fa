// Stand-in for Play Billing's table of fixed results (library code, not this app's).
package app.core;

public final class BillingResponses {
    public static final BillingResult ok = new BillingResult(0, "");
    public static final BillingResult userCanceled = new BillingResult(1, "User canceled.");
    public static final BillingResult serviceUnavailable = new BillingResult(2, "Service unavailable.");
    public static final BillingResult itemUnavailable = new BillingResult(4, "Item unavailable.");
    public static final BillingResult itemAlreadyOwned = new BillingResult(7, "Item already owned.");
    public static final BillingResult disconnectedResult = new BillingResult(-1, "Service connection is disconnected.");
    public static final BillingResult timeoutResult = new BillingResult(-3, "Timeout communicating with service.");
}
