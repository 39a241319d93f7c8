/*
 * Stand-in for Play Core in-app updates (an app-store service, not served by the registries here):
 * no store is asked, and no update is available unless a test sets one.
 */
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    private final int updateAvailability;
    private final int[] allowedUpdateTypes;

    AppUpdateInfo(int updateAvailability, int[] allowedUpdateTypes) {
        this.updateAvailability = updateAvailability;
        this.allowedUpdateTypes = allowedUpdateTypes;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public boolean isUpdateTypeAllowed(int appUpdateType) {
        for (int allowed : allowedUpdateTypes) {
            if (allowed == appUpdateType) {
                return true;
            }
        }
        return false;
    }
}
