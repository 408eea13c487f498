/*
 * Switches the live-wallpaper screen to its second page (index 1) when the ripple view is clicked.
 */
package com.welrovan.theme.store;

import com.battery.view.RippleView;

class LiveWallpaperSecondTabRippleListener implements RippleView.RippleClickListener {
    final LiveWallpaperActivity activity;

    LiveWallpaperSecondTabRippleListener(LiveWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRippleClick(RippleView view) {
        this.activity.selectPage(1);
    }
}
