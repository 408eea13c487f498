package com.welrovan.theme.store;

/**
 * Ripple click that switches to the second page.
 */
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
