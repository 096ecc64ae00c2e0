package com.google.android.gms.ads.interstitial;

/**
 * Stand-in, not Google Mobile Ads: hears an interstitial being loaded.
 */
public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }
}
