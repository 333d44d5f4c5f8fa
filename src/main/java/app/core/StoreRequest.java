/*
 * Holds a product details object and a transport name copied from a builder, both fixed once
 * constructed.
 */
package app.core;

public final class StoreRequest {
  public final ProductDetails transportBackend;
  public final String transportName;

  public StoreRequest(ProductDetailsParamsBuilder builder) {
    this.transportBackend = (ProductDetails) builder.productDetails;
    this.transportName = (String) builder.transportName;
  }
}
