/*
 * Makes the footer row, whose position equals the bean count, fill both spans of the two-span feed
 * grid, while each wallpaper takes one span.
 */
package com.welrovan.theme.store.view;

import androidx.recyclerview.widget.GridLayoutManager;

public final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    GridSpanSizeLookup(WallpaperFeedView feedView) {
        super();
        this.feedView = feedView;
    }

    @Override
    public int getSpanSize(int position) {
        return position == feedView.getBeans().size() ? 2 : 1;
    }

    final WallpaperFeedView feedView;
}
