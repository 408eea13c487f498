package com.welrovan.os14.launcher.notificationbadge.badge;

import com.welrovan.os14.launcher.ItemInfo;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.notificationbadge.ShowBadgeListenerService;

import java.util.HashMap;

/**
 * The badges of the launcher's icons, by package and user. The workspace writes counts into it
 * and icons read them back. It listens to ShowBadgeListenerService and passes every count change
 * to the workspace and the drawer, which update the icons and folders of that package.
 */
public class BadgeDataProvider implements ShowBadgeListenerService.BadgeListener {
    private final Launcher mLauncher;
    private final HashMap<PackageKey, BadgeInfo> mPackageBadges = new HashMap<>();

    public BadgeDataProvider(Launcher launcher) {
        mLauncher = launcher;
        // There is a single static listener slot, so a newer provider replaces this one as the
        // receiver.
        ShowBadgeListenerService.setBadgeListener(this);
    }

    /**
     * The badge of the item's app, or null when it has no notifications. Counts the workspace has
     * not stored yet are taken from the notification listener.
     */
    public BadgeInfo getBadgeInfoForItem(ItemInfo info) {
        if (info == null) {
            return null;
        }
        PackageKey key = new PackageKey(null);
        // Items the key cannot be filled from get no badge.
        if (!key.updateFromItemInfo(info)) {
            return null;
        }
        BadgeInfo badgeInfo = mPackageBadges.get(key);
        if (badgeInfo != null) {
            return badgeInfo;
        }
        // This fallback result is not stored, so each call builds a new BadgeInfo until the
        // workspace stores one.
        int count = ShowBadgeListenerService.getNotificationCount(key.mPackageName);
        if (count <= 0) {
            return null;
        }
        badgeInfo = new BadgeInfo();
        badgeInfo.setNotificationCount(count);
        return badgeInfo;
    }

    /** Stores the badge for the key; a count of 0 removes it. */
    public void putBadgeInfo(PackageKey key, BadgeInfo badgeInfo) {
        // A null badge or a count of 0 removes the entry, so the map holds only positive counts.
        if (badgeInfo == null || badgeInfo.getNotificationCount() <= 0) {
            mPackageBadges.remove(key);
        } else {
            mPackageBadges.put(key, badgeInfo);
        }
    }

    @Override
    public void onBadgeCountChanged(String packageName, int count) {
        // Stored counts of that package are replaced by the workspace pass below.
        mPackageBadges.keySet().removeIf(k -> packageName.equals(k.mPackageName));
        if (mLauncher.mWorkspace != null) {
            mLauncher.mWorkspace.updatePackageBadge(packageName, count);
        }
        if (mLauncher.mAppsCustomizeContent != null) {
            mLauncher.mAppsCustomizeContent.updateItemFlag(packageName, count);
        }
    }
}
