/*
 * Stand-in for Play Core in-app updates (an app-store service, not served by the registries here):
 * no store is asked, and no update is available unless a test sets one.
 */
package com.google.android.play.core.appupdate;

import com.google.android.gms.tasks.Task;

public class AppUpdateManager {
    private final AppUpdateInfo appUpdateInfo;

    AppUpdateManager(AppUpdateInfo appUpdateInfo) {
        this.appUpdateInfo = appUpdateInfo;
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        // Asks no store, unlike Play Core: the task only holds the info given at creation.
        return new Task<>(appUpdateInfo);
    }
}
