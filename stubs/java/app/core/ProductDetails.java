// Stand-in for Play Billing's ProductDetails (library code, not this app's): a product of the store with its price.
package app.core;

import java.util.List;

public final class ProductDetails {
    public final String productId;
    public final String productType;
    public final String title;
    public final String description;
    public final PriceInfo pricing;
    public final List<SubscriptionOffer> offers;

    public ProductDetails(String productId, String productType, String title, String description, PriceInfo pricing, List<SubscriptionOffer> offers) {
        this.productId = productId;
        this.productType = productType;
        this.title = title;
        this.description = description;
        this.pricing = pricing;
        this.offers = offers;
    }

    public PriceInfo getPricing() {
        return pricing;
    }

    @Override
    public String toString() {
        return "ProductDetails{" + productId + ", " + title + ", " + (pricing != null ? pricing.formattedPrice : null) + "}";
    }
}
