/*
 * Workspace item visitor that rebuilds the combined badge of each folder icon whose id is in the
 * collected folder-id set. It reads the current badge of each item in the folder from the
 * launcher's badge data provider.
 */
package com.welrovan.os14.launcher;

import android.view.View;

import com.welrovan.os14.launcher.notificationbadge.badge.FolderBadgeInfo;

import java.util.HashSet;
import java.util.Iterator;

class FolderBadgeRefreshOperator implements Workspace.ItemOperator {
    final Workspace owner;
    final HashSet folderIds;

    FolderBadgeRefreshOperator(Workspace workspace, HashSet hashSet) {
        this.owner = workspace;
        this.folderIds = hashSet;
    }

    public boolean evaluate(ItemInfo itemInfo, View view) {
        if ((itemInfo instanceof FolderInfo) && this.folderIds.contains(itemInfo.id) && (view instanceof FolderIcon)) {
            FolderBadgeInfo folderBadgeInfo = new FolderBadgeInfo();
            // The folder badge starts empty and is filled with the provider's current badge for
            // every item in the folder. Folder contents are cast to ShortcutInfo, so any other
            // item type there throws ClassCastException.
            Iterator it = ((FolderInfo) itemInfo).contents.iterator();
            while (it.hasNext()) {
                folderBadgeInfo.addBadgeInfo(this.owner.mLauncher.getBadgeDataProvider().getBadgeInfoForItem((ShortcutInfo) it.next()));
            }
            ((FolderIcon) view).setBadgeInfo(folderBadgeInfo);
        }
        return false;
    }
}
