/* Stand-in for Play Billing's ProductDetails (com.android.billingclient.api), which no registry serves:
 * it knows no store listing, so the name is the product id. */
package com.android.billingclient.api;

public final class ProductDetails {

    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return productId;
    }
}
