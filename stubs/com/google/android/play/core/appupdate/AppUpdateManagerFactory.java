/*
 * Stand-in for Play Core in-app updates (an app-store service, not served by the registries here):
 * no store is asked, and no update is available unless a test sets one.
 */
package com.google.android.play.core.appupdate;

import android.content.Context;

import com.google.android.play.core.install.model.UpdateAvailability;

public final class AppUpdateManagerFactory {
    private static AppUpdateInfo sAppUpdateInfo =
            new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE, new int[0]);

    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        // Ignores the context; each manager gets whatever info was last set for tests.
        return new AppUpdateManager(sAppUpdateInfo);
    }

    /** For tests only: what the store reports from now on, and the update types it allows. */
    public static void setUpdateForTesting(int updateAvailability, int... allowedUpdateTypes) {
        sAppUpdateInfo = new AppUpdateInfo(updateAvailability, allowedUpdateTypes);
    }
}
