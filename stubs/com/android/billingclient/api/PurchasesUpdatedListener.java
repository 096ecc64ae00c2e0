package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in, not Play Billing: hears how a purchase ended; purchases is null when none was made.
 */
public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
