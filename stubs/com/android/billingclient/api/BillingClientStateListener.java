package com.android.billingclient.api;

/**
 * Stand-in, not Play Billing: hears the connection being set up or lost.
 */
public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
