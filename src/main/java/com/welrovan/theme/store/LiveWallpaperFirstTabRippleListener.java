/*
 * Switches the live-wallpaper screen to its first page (index 0) when the ripple view is clicked.
 */
package com.welrovan.theme.store;

import com.battery.view.RippleView;

class LiveWallpaperFirstTabRippleListener implements RippleView.RippleClickListener {
    final LiveWallpaperActivity activity;

    LiveWallpaperFirstTabRippleListener(LiveWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRippleClick(RippleView view) {
        this.activity.selectPage(0);
    }
}
