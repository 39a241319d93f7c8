/*
 * Stand-in for the User Messaging Platform (not served by the registries here): consent is always
 * up to date, no form is needed, and ads may be requested unless a test says the consent does not
 * allow them.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        // Ignores the context; every instance reads the same static consent flag.
        return new ConsentInformation();
    }

    /** No form is required: it reports the form dismissed, with no error. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
