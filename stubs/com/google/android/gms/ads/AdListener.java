/*
 * Stand-in for Google Mobile Ads (not served by the registries here): a plain ad service that
 * fetches and shows nothing and never reports a failure.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdClosed() {
    }
}
