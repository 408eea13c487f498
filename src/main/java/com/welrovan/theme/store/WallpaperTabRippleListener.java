/*
 * Switches the wallpaper tab activity to page index 0 when the ripple view is clicked.
 */
package com.welrovan.theme.store;

import com.battery.view.RippleView;

class WallpaperTabRippleListener implements RippleView.RippleClickListener {
    final WallpaperTabActivity activity;

    WallpaperTabRippleListener(WallpaperTabActivity a) {
        activity = a;
    }

    @Override
    public void onRippleClick(RippleView rippleView) {
        activity.selectPage(0);
    }
}
