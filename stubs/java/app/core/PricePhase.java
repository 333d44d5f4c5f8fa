// Stand-in for Play Billing's subscription pricing phase (library code, not this app's).
package app.core;

public final class PricePhase {
    public final String formattedPrice;
    public final String billingPeriod;

    public PricePhase(String formattedPrice, String billingPeriod) {
        this.formattedPrice = formattedPrice;
        this.billingPeriod = billingPeriod;
    }
}
