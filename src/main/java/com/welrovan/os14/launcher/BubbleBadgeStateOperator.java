/*
 * Workspace item visitor that reapplies the badge state of app icons whose package key is in a
 * given set. It records the container id of each updated icon in a shared set so that a later pass
 * can refresh the folder icons.
 */
package com.welrovan.os14.launcher;

import android.view.View;

import com.welrovan.os14.launcher.notificationbadge.badge.PackageKey;

import java.util.HashSet;
import java.util.Set;

class BubbleBadgeStateOperator implements Workspace.ItemOperator {
    final Workspace owner;
    final PackageKey packageKey;
    final Set updateBadges;
    final HashSet folderIds;

    BubbleBadgeStateOperator(Workspace workspace, PackageKey packageKey, Set set, HashSet hashSet) {
        this.owner = workspace;
        this.packageKey = packageKey;
        this.updateBadges = set;
        this.folderIds = hashSet;
    }

    public boolean evaluate(ItemInfo itemInfo, View view) {
        // The shared packageKey is overwritten from each item before the contains check, so it
        // works as a reusable lookup key rather than a fixed value.
        if ((itemInfo instanceof ShortcutInfo) && (view instanceof BubbleTextView) && this.packageKey.updateFromItemInfo(itemInfo) && this.updateBadges.contains(this.packageKey)) {
            ((BubbleTextView) view).applyBadgeState(itemInfo, true);
            // container holds the parent's id, which FolderBadgeRefreshOperator later matches
            // against FolderInfo ids.
            this.folderIds.add(itemInfo.container);
        }
        return false;
    }
}
