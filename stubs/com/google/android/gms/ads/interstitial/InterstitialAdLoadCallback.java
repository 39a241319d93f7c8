/*
 * Stand-in for Google Mobile Ads (not served by the registries here): a plain ad service that
 * fetches and shows nothing and never reports a failure.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
