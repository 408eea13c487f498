/*
 * Broadcasts the "open_wallpaper3d" action, restricted to this app's own package, when tapped.
 */
package com.welrovan.theme.store;

import android.content.Intent;
import android.view.View;

class Wallpaper3dClickListener implements View.OnClickListener {
    final WallpaperTabActivity activity;

    Wallpaper3dClickListener(WallpaperTabActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        String key = WallpaperTabActivity.open3dKey;
        intent.setAction("open_wallpaper3d");
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
    }
}
