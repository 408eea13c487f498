/*
 * Refreshes a MineWallpaperView by scanning theme packages first and then caching wallpapers, in
 * that order.
 */
package com.welrovan.theme.store;

class MineWallpaperRefreshTask implements Runnable {
    final MineWallpaperView view;

    MineWallpaperRefreshTask(MineWallpaperView v) {
        view = v;
    }

    @Override
    public void run() {
        MineWallpaperView.scanThemePackages(view);
        MineWallpaperView.cacheWallpapers(view);
    }
}
