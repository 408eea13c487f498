/*
 * Reloads a WallpaperLocalView's wallpapers and then refreshes its views, in that order, on
 * whatever thread runs it.
 */
package com.welrovan.theme.store;

class WallpaperRefreshRunnable implements Runnable {
    final WallpaperLocalView view;

    WallpaperRefreshRunnable(WallpaperLocalView wallpaperLocalView) {
        this.view = wallpaperLocalView;
    }

    public void run() {
        WallpaperLocalView.loadWallpapers(this.view);
        WallpaperLocalView.refreshViews(this.view);
    }
}
