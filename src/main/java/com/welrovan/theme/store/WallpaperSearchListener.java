/*
 * Opens the search screen from the wallpaper tab, passing the string "wallpaper", when tapped.
 */
package com.welrovan.theme.store;

import android.view.View;

class WallpaperSearchListener implements View.OnClickListener {
    final WallpaperTabActivity activity;

    WallpaperSearchListener(WallpaperTabActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        ThemeSearchMainActivity.launch(activity, "wallpaper");
    }
}
