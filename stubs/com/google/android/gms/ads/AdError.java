package com.google.android.gms.ads;

/**
 * Stand-in, not Google Mobile Ads: why an ad did not show.
 */
public class AdError {
}
