// Stand-in for Play Billing's result value (library code, not this app's): response code and debug message, built through BillingCheck.
package core;

public final class BillingStatus {
	public final int responseCode;
	public final String debugMessage;

	public BillingStatus(int responseCode, String debugMessage) {
		this.responseCode = responseCode;
		this.debugMessage = debugMessage;
	}

	public static BillingCheck newBuilder() {
		return new BillingCheck(null, 0);
	}
}
