// Stand-in for Google Play Billing's SkuDetails: a product and its formatted price.
package com.android.billingclient.api;

public final class SkuDetails {
    private final String sku;
    private final String type;
    private final String price;

    /**
     * Takes fields directly, where the library's public constructor parses a JSON string.
     */
    SkuDetails(String sku, String type, String price) {
        this.sku = sku;
        this.type = type;
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + sku + " (" + type + ") " + price;
    }
}
