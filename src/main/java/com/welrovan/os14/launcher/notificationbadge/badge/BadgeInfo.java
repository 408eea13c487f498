package com.welrovan.os14.launcher.notificationbadge.badge;

/**
 * The notification count shown on one app's icon.
 */
public class BadgeInfo {
    /** Counts above this are drawn as "99+". */
    public static final int MAX_COUNT = 99;

    private int mNotificationCount;

    public void setNotificationCount(int count) {
        // Negative counts are stored as 0, which means no badge.
        mNotificationCount = Math.max(0, count);
    }

    public int getNotificationCount() {
        return mNotificationCount;
    }
}
