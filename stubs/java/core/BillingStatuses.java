// Stand-in for Play Billing's table of fixed results (library code, not this app's).
package core;

public final class BillingStatuses {
	public static final BillingStatus ok = new BillingStatus(0, "");
	public static final BillingStatus internalError = new BillingStatus(6, "An internal error occurred.");
}
