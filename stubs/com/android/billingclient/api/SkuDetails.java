package com.android.billingclient.api;

/**
 * Stand-in, not Play Billing: a product found by its id.
 */
public class SkuDetails {

    final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }
}
