package com.welrovan.os14.launcher.notificationbadge.badge;

/**
 * The badge of a folder: the sum of the badges of its contents.
 */
public class FolderBadgeInfo extends BadgeInfo {
    private int mNumNotifications;

    /** Adds a content's badge; null (no badge) adds nothing. */
    public void addBadgeInfo(BadgeInfo badgeInfo) {
        if (badgeInfo == null) {
            return;
        }
        // The running total only ever grows here, so every content adds to the count and nothing
        // in this class lowers it.
        mNumNotifications += badgeInfo.getNotificationCount();
        // hasBadge reads the base count, so it is kept equal to the running total after each add.
        setNotificationCount(mNumNotifications);
    }

    /** Whether any content has notifications, so the folder shows a badge. */
    public boolean hasBadge() {
        return getNotificationCount() > 0;
    }
}
