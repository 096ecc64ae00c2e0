package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in, not Play Billing: hears the details of the products asked for.
 */
public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
