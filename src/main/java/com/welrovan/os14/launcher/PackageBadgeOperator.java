/*
 * Workspace item visitor that handles each app icon belonging to the named package. It stores a
 * badge with a fixed notification count in the badge data provider, redraws that icon's badge and
 * records its container id so a later pass can refresh folder icons.
 */
package com.welrovan.os14.launcher;

import android.view.View;

import com.welrovan.os14.launcher.notificationbadge.badge.BadgeInfo;
import com.welrovan.os14.launcher.notificationbadge.badge.PackageKey;

import java.util.HashSet;

class PackageBadgeOperator implements Workspace.ItemOperator {
    final Workspace owner;
    final PackageKey packageKey;
    final String packageName;
    final int count;
    final HashSet folderIds;

    PackageBadgeOperator(Workspace workspace, PackageKey packageKey, String packageName, int count, HashSet hashSet) {
        this.owner = workspace;
        this.packageKey = packageKey;
        this.packageName = packageName;
        this.count = count;
        this.folderIds = hashSet;
    }

    public boolean evaluate(ItemInfo itemInfo, View view) {
        // The shared packageKey is refreshed from each item only to compare package names; the &&
        // order updates it before mPackageName is read.
        if ((itemInfo instanceof ShortcutInfo) && (view instanceof BubbleTextView) && this.packageKey.updateFromItemInfo(itemInfo) && this.packageName.equals(this.packageKey.mPackageName)) {
            // A separate key is stored so the provider never holds the scratch key that the next
            // item overwrites.
            PackageKey packageKey = new PackageKey(null);
            packageKey.updateFromItemInfo(itemInfo);
            BadgeInfo badgeInfo = new BadgeInfo();
            badgeInfo.setNotificationCount(this.count);
            this.owner.mLauncher.getBadgeDataProvider().putBadgeInfo(packageKey, badgeInfo);
            ((BubbleTextView) view).applyBadgeState(itemInfo, true);
            this.folderIds.add(itemInfo.container);
        }
        return false;
    }
}
