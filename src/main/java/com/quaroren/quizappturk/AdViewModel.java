/*
 * Loading starts with loadInterstitialAd, whose callback stores the ad in the LiveData that
 * getInterstitialAd returns. Any screen of the activity can observe that LiveData, and
 * setInterstitialAd overwrites its value from outside.
 */
package com.quaroren.quizappturk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Keeps the loaded interstitial ad for the activity's screens; the value stays null until an ad
 * has loaded, and again after it was shown.
 */
public class AdViewModel extends ViewModel {

    /**
     * Ad unit id sent with every load request.
     */
    private static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

    /**
     * Exposed as MutableLiveData so that callers can both observe it and set it.
     */
    private final MutableLiveData<InterstitialAd> interstitialAd = new MutableLiveData<>();

    public void loadInterstitialAd(Context context) {
        // Each call starts a new request. Only onAdLoaded is overridden, so a failed load leaves
        // the previous value, possibly null, in place.
        InterstitialAd.load(context, INTERSTITIAL_AD_UNIT_ID, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd.setValue(ad);
                    }
                });
    }

    /**
     * Returns the same LiveData instance every time, so observers that registered earlier also see
     * later loads.
     */
    public MutableLiveData<InterstitialAd> getInterstitialAd(Context context) {
        return interstitialAd;
    }

    public void setInterstitialAd(InterstitialAd ad, Context context) {
        // setValue, unlike postValue, must run on the main thread, so this method must be called
        // from it.
        interstitialAd.setValue(ad);
    }
}
