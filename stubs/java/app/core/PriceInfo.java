// Stand-in for Play Billing's one-time purchase offer (library code, not this app's).
package app.core;

public final class PriceInfo {
    public final String formattedPrice;
    public final long priceAmountMicros;
    public final String priceCurrencyCode;

    public PriceInfo(String formattedPrice, long priceAmountMicros, String priceCurrencyCode) {
        this.formattedPrice = formattedPrice;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
    }
}
