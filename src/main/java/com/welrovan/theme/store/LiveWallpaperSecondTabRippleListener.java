package com.welrovan.theme.store;

/**
 * Shows page 1 once the ripple finishes.
 */
class LiveWallpaperSecondTabRippleListener implements RippleView.RippleClickListener {
    final LiveWallpaperActivity activity;

    LiveWallpaperSecondTabRippleListener(LiveWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRippleComplete(RippleView view) {
        this.activity.selectPage(1);
    }
}
