/*
 * When the online-wallpaper broadcast arrives, asks the category and latest wallpaper views to run
 * onShown again. pendingRefresh is held true during those calls.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class WallpaperOnlineReceiver extends BroadcastReceiver {
    final WallpaperTabActivity activity;

    WallpaperOnlineReceiver(WallpaperTabActivity a) {
        activity = a;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), "com.welrovan.theme_WALLPAPER_ONLINE_ACTION")) {
            activity.pendingRefresh = true;
            // Either view may be null; each is checked separately, so one missing view does not
            // block the other.
            if (activity.categoryView != null) {
                activity.categoryView.onShown();
            }
            if (activity.latestView != null) {
                activity.latestView.onShown();
            }
            activity.pendingRefresh = false;
        }
    }
}
