package app.util;

import app.util.analytics.Analytics;

/**
 * 记录用户在权限弹窗中查看说明。
 */
public class PermissionTracker {
    private static final PermissionTracker INSTANCE = new PermissionTracker();

    public static PermissionTracker getInstance() {
        return INSTANCE;
    }

    public void report(String tag) {
        Analytics.track("permission_help", tag);
    }
}
