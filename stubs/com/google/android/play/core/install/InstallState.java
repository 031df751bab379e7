/* Stand-in for the store's update service (Play Core is not served here): a small replacement with only the members the app calls. */
package com.google.android.play.core.install;

public class InstallState {

    private final int status;

    public InstallState(int status) {
        this.status = status;
    }

    public int installStatus() {
        return status;
    }
}
