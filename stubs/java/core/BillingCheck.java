// Stand-in for Play Billing's result builder and result-with-reason pair (library code, not this app's).
package core;

public final class BillingCheck {
	public final BillingStatus status;
	public final int reason;
	public int responseCode;
	public String debugMessage = "";

	public BillingCheck(BillingStatus status, int reason) {
		this.status = status;
		this.reason = reason;
	}

	public BillingStatus build() {
		return new BillingStatus(responseCode, debugMessage);
	}
}
