/* Stand-in for the store's update service (Play Core is not served here): a small replacement with only the members the app calls. */
package com.google.android.play.core.install.model;

public final class InstallStatus {
    public static final int DOWNLOADED = 11;

    private InstallStatus() {}
}
