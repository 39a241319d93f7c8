/*
 * Stand-in for Google Mobile Ads (not served by the registries here): a plain ad service that
 * fetches and shows nothing and never reports a failure.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Keeps only the width; the SDK also computes a height.
        return new AdSize(width);
    }

    public int getWidth() {
        return width;
    }
}
