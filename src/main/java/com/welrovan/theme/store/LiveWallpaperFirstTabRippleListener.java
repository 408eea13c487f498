package com.welrovan.theme.store;

/**
 * Shows page 0 once the ripple animation finishes.
 */
class LiveWallpaperFirstTabRippleListener implements RippleView.RippleClickListener {
    final LiveWallpaperActivity activity;

    LiveWallpaperFirstTabRippleListener(LiveWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRippleComplete(RippleView view) {
        this.activity.selectPage(0);
    }
}
