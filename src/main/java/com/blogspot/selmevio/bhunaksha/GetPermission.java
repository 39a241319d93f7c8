/*
 * Wraps the framework's permission checks and requests for two permissions: writing storage and
 * posting notifications. A check returns at once from the current grant state, while a request
 * only starts the system prompt.
 */
package com.blogspot.selmevio.bhunaksha;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Checks and requests the storage and notification permissions. The answer to a request comes
 * back in the activity's onRequestPermissionsResult with the request code given.
 */
public class GetPermission {

    public boolean checkPermissionForWriteExternalStorage(Activity activity) {
        return activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Each request asks for a single permission, so the result arrays delivered later hold one
     * entry.
     */
    public void requestPermissionForWriteExternalStorage(Activity activity, int requestCode) {
        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    public boolean checkPermissionForPostNotification(Activity activity) {
        return activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissionForPostNotification(Activity activity, int requestCode) {
        activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, requestCode);
    }
}
