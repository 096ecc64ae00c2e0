/*
 * Always PURCHASED; its token is derived from the product id.
 */
package com.android.billingclient.api;

import java.util.ArrayList;

/**
 * Stand-in, not Play Billing: a paid purchase of one product.
 */
public class Purchase {

    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        skus.add(sku);
        return skus;
    }

    public String getPurchaseToken() {
        return "stand-in-token-" + sku;
    }
}
