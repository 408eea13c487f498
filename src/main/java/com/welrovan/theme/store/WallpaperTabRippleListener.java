package com.welrovan.theme.store;

/**
 * Ripple click that switches to the first page.
 */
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
