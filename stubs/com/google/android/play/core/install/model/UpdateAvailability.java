/*
 * Stand-in for Play Core in-app updates (an app-store service, not served by the registries here):
 * no store is asked, and no update is available unless a test sets one.
 */
package com.google.android.play.core.install.model;

public final class UpdateAvailability {
    public static final int UPDATE_NOT_AVAILABLE = 1;
    public static final int UPDATE_AVAILABLE = 2;

    private UpdateAvailability() {
    }
}
