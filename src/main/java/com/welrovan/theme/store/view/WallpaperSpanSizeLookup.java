/*
 * Makes the footer, at the position equal to the wallpaper count, span both grid columns, and
 * makes every wallpaper cell span one.
 */
package com.welrovan.theme.store.view;

import androidx.recyclerview.widget.GridLayoutManager;

public final class WallpaperSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final LiveWallpaperFeedView feedView;

    WallpaperSpanSizeLookup(LiveWallpaperFeedView liveWallpaperFeedView) {
        feedView = liveWallpaperFeedView;
    }

    @Override
    public int getSpanSize(int i) {
        return i == feedView.getWallpaperItems().size() ? 2 : 1;
    }
}
