/*
 * Shared single instance that reports a permission-help event, with the caller's tag as the label,
 * through Analytics.track.
 */
package app.util;

import app.util.analytics.Analytics;

public class PermissionTracker {
    private static final PermissionTracker INSTANCE = new PermissionTracker();

    public static PermissionTracker getInstance() {
        return INSTANCE;
    }

    public void report(String tag) {
        Analytics.track("permission_help", tag);
    }
}
