/*
 * Workspace item visitor that, for each folder icon in the folder-id set, writes a fixed
 * notification count into the badge data provider for every folder item from the named package. It
 * then rebuilds that folder's combined badge from the provider. Items from other packages keep
 * their existing provider badge but still add to the folder's total.
 */
package com.welrovan.os14.launcher;

import android.view.View;

import com.welrovan.os14.launcher.notificationbadge.badge.BadgeInfo;
import com.welrovan.os14.launcher.notificationbadge.badge.FolderBadgeInfo;
import com.welrovan.os14.launcher.notificationbadge.badge.PackageKey;

import java.util.HashSet;
import java.util.Iterator;

class FolderPackageBadgeOperator implements Workspace.ItemOperator {
    final Workspace owner;
    final HashSet folderIds;
    final PackageKey packageKey;
    final String packageName;
    final int count;

    FolderPackageBadgeOperator(Workspace workspace, HashSet hashSet, PackageKey packageKey, String packageName, int count) {
        this.owner = workspace;
        this.folderIds = hashSet;
        this.packageKey = packageKey;
        this.packageName = packageName;
        this.count = count;
    }

    public boolean evaluate(ItemInfo itemInfo, View view) {
        if ((itemInfo instanceof FolderInfo) && this.folderIds.contains(itemInfo.id) && (view instanceof FolderIcon)) {
            FolderBadgeInfo folderBadgeInfo = new FolderBadgeInfo();
            Iterator it = ((FolderInfo) itemInfo).contents.iterator();
            while (it.hasNext()) {
                ShortcutInfo shortcutInfo = (ShortcutInfo) it.next();
                // packageKey is a shared scratch key, refreshed from each shortcut only to read
                // its package name. Short-circuit order makes sure it is updated before
                // mPackageName is compared.
                if (this.packageKey.updateFromItemInfo(shortcutInfo) && this.packageName.equals(this.packageKey.mPackageName)) {
                    // A new key is built for the provider map because the shared one changes on
                    // the next item; storing the shared instance would let later updates alter a
                    // key already in the map.
                    PackageKey packageKey = new PackageKey(null);
                    packageKey.updateFromItemInfo(shortcutInfo);
                    BadgeInfo badgeInfo = new BadgeInfo();
                    badgeInfo.setNotificationCount(this.count);
                    this.owner.mLauncher.getBadgeDataProvider().putBadgeInfo(packageKey, badgeInfo);
                }
                // The badge is read back after the put, so matching items add the new count. For
                // example, with count 3, two matching items and a third item holding 2, the folder
                // badge receives 3, 3 and 2.
                folderBadgeInfo.addBadgeInfo(this.owner.mLauncher.getBadgeDataProvider().getBadgeInfoForItem(shortcutInfo));
            }
            ((FolderIcon) view).setBadgeInfo(folderBadgeInfo);
        }
        return false;
    }
}
