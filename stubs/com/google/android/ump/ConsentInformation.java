/*
 * Stand-in for the User Messaging Platform (not served by the registries here): consent is always
 * up to date, no form is needed, and ads may be requested unless a test says the consent does not
 * allow them.
 */
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        // Reports success at once and ignores the parameters; unlike the UMP SDK, it never fails
        // or contacts a server.
        successListener.onConsentInfoUpdateSuccess();
    }

    private static boolean sCanRequestAds = true;

    public boolean canRequestAds() {
        return sCanRequestAds;
    }

    /** For tests only: whether the user's consent allows ads from now on. */
    public static void setCanRequestAdsForTesting(boolean canRequestAds) {
        sCanRequestAds = canRequestAds;
    }
}
