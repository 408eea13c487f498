/*
 * Sorts wallpaper items by their priority, highest first, for the live-wallpaper list. It uses the
 * raw Comparator type, so every element handed to it must be a WallpaperItem or the cast fails
 * with a ClassCastException.
 */
package com.welrovan.theme.store;

import com.tortadex.wallpaper.WallpaperItem;

import java.util.Comparator;

class WallpaperItemComparator implements Comparator {
    final LiveWallpaperActivity activity;

    WallpaperItemComparator(LiveWallpaperActivity activity) {
        this.activity = activity;
    }

    // Orders items by descending priority
    @Override
    public int compare(Object obj1, Object obj2) {
        WallpaperItem item1 = (WallpaperItem) obj1;
        WallpaperItem item2 = (WallpaperItem) obj2;
        // For example, priority 5 sorts before priority 2, and equal priorities return 0.
        if (item1.getPriority() > item2.getPriority()) {
            return -1;
        }
        if (item1.getPriority() < item2.getPriority()) {
            return 1;
        }
        return 0;
    }
}
