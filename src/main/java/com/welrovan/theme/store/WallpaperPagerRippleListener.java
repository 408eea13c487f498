/*
 * Switches the wallpaper tab activity to page index 1 when the ripple view is clicked.
 */
package com.welrovan.theme.store;

import com.battery.view.RippleView;

class WallpaperPagerRippleListener implements RippleView.RippleClickListener {
    final WallpaperTabActivity activity;

    WallpaperPagerRippleListener(WallpaperTabActivity a) {
        activity = a;
    }

    @Override
    public void onRippleClick(RippleView rippleView) {
        activity.selectPage(1);
    }
}
