package com.google.android.gms.ads;

/**
 * Stand-in, not Google Mobile Ads: hears a full-screen ad being shown and dismissed.
 */
public class FullScreenContentCallback {

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
