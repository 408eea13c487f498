/*
 * Opens the live-wallpaper sort dialog when the attached view is clicked.
 */
package com.welrovan.theme.store;

import android.view.View;

class LiveWallpaperClickListener implements View.OnClickListener {
    final LiveWallpaperActivity activity;

    LiveWallpaperClickListener(LiveWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LiveWallpaperActivity.showSortDialog(this.activity);
    }
}
