/*
 * Stand-in for Play Core in-app updates (an app-store service, not served by the registries here):
 * no store is asked, and no update is available unless a test sets one.
 */
package com.google.android.play.core.install.model;

public final class AppUpdateType {
    public static final int FLEXIBLE = 0;
    public static final int IMMEDIATE = 1;

    private AppUpdateType() {
    }
}
