/*
 * Broadcast receiver tied to one MineTabActivity that handles five broadcasts: theme install
 * state, download-and-apply, and wallpaper list changes. It writes the activity's fields and
 * refreshes its views. The theme and icon pack views are updated from the theme package name, and
 * wallpaper data strings are saved through WallpaperDataStore. Any other action is ignored.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tortadex.wallpaper.WallpaperDataStore;

class MineTabThemeReceiver extends BroadcastReceiver {

    final private MineTabActivity activity;

    MineTabThemeReceiver(MineTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The install and uninstall actions go to the final else branch; every other action is
        // tested below.
        if (!TextUtils.equals(action, "com.welrovan.themeaction_uninstalled_theme") && !TextUtils.equals(action, "com.welrovan.themeaction_installed_theme")) {
            if (TextUtils.equals(action, "action_download_and_apply_theme")) {
                String themePackage = intent.getStringExtra("extra_theme_package_name");
                // A missing package extra leaves currentPkg and both views untouched.
                if (themePackage != null) {
                    activity.currentPkg = themePackage;
                    // currentPkg is set before either view reads it in onTitleChanged; each view
                    // is skipped if it is still null.
                    if (activity.themeListView != null) {
                        activity.themeListView.onTitleChanged(activity.currentPkg);
                        activity.themeListView.refresh();
                    }
                    if (activity.iconPackView != null) {
                        activity.iconPackView.onTitleChanged(activity.currentPkg);
                        activity.iconPackView.refresh();
                    }
                }
            } else if (TextUtils.equals(action, "action_mine_data_change")) {
                String data = intent.getStringExtra("extra_wallpaper_data");
                WallpaperDataStore.saveMineWallpaperData(activity, data, false);
                if (activity.wallpaperRecycler != null) {
                    activity.wallpaperRecycler.reload();
                }
            } else if (TextUtils.equals(action, "action_favorite_data_change")) {
                String data = intent.getStringExtra("extra_wallpaper_data");
                // Favorite changes are only stored; unlike mine data, no view is reloaded.
                WallpaperDataStore.saveFavoriteWallpaperData(activity, data, false);
            }
        } else {
            // needsRefresh is true only while the two refresh calls run. Both views are used here
            // without a null check, so they must exist when an install or uninstall broadcast
            // arrives.
            activity.needsRefresh = true;
            activity.themeListView.refresh();
            activity.iconPackView.refresh();
            activity.needsRefresh = false;
        }
    }
}
