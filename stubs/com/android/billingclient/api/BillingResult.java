package com.android.billingclient.api;

/**
 * Stand-in, not Play Billing: the response code of a billing call.
 */
public class BillingResult {

    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
