// Stand-in for Play Billing's product details params builder (library code, not this app's).
package app.core;

public final class ProductDetailsParamsBuilder {
    public Object productDetails;
    public Object transportName;
}
