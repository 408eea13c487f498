/*
 * Handles a tap on an app in a ChooseAppsLayout. When the layout is in set-default mode, the
 * tapped shortcut view is rebound to the chosen app and saved. The chosen app is then launched,
 * and the layout is removed from the drag layer.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welrovan.os14.launcher.compat.UserHandleCompat;
import com.welrovan.os14.launcher.dialog.ChooseAppsLayout;

import java.util.ArrayList;

class AppChooseItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ArrayList subList;
    final ChooseAppsLayout dialog;
    final View anchorView;
    final Launcher launcher;
    AppChooseItemClickListener(Launcher launcher, ArrayList subList, ChooseAppsLayout dialog, View anchorView) {
        this.launcher = launcher;
        this.subList = subList;
        this.dialog = dialog;
        this.anchorView = anchorView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The tap position indexes subList directly, so subList must hold AppInfo objects in the
        // same order the adapter shows them.
        AppInfo info = (AppInfo) subList.get(i);
        if (dialog.isSetDefault()) {
            ShortcutInfo item = (ShortcutInfo) anchorView.getTag();
            // The new ShortcutInfo takes the old item's id, cell, screen and container, so the
            // item keeps its place and identity when updateItemInDatabase saves it below.
            ShortcutInfo shortcut = new ShortcutInfo(info);
            shortcut.cellX = item.cellX;
            shortcut.cellY = item.cellY;
            shortcut.screenId = item.screenId;
            shortcut.id = item.id;
            shortcut.container = item.container;

            // Remove the chosen app's entry from the icon cache
            BubbleTextView shortcut_temp = (BubbleTextView) anchorView;
            // The cache entry is dropped before applyFromShortcutInfo, which is handed the same
            // cache.
            launcher.mIconCache.remove(shortcut.intent.getComponent(),
                    UserHandleCompat.myUserHandle());

            // Apply the new shortcut to the existing view
            shortcut_temp.applyFromShortcutInfo(shortcut, launcher.mIconCache);
            LauncherModel.updateItemInDatabase(launcher, shortcut);
        }


        Context mContext = LauncherApplication.getContext();
        String packageName = info.componentName.getPackageName();
        // The app is launched by package rather than by the stored component. If the package has
        // no launch intent, nothing starts, but the layout is still removed.
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK is needed because the start goes through the application Context, not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            mContext.startActivity(intent);
        }

        launcher.mDragLayer.removeView(dialog);
    }
}
