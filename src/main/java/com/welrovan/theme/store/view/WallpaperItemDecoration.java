/*
 * Gives each wallpaper cell its padding in the two-column grid and leaves the footer with the zero
 * offsets set by the base class.
 */
package com.welrovan.theme.store.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class WallpaperItemDecoration extends RecyclerView.ItemDecoration {

    final LiveWallpaperFeedView feedView;

    WallpaperItemDecoration(LiveWallpaperFeedView liveWallpaperFeedView) {
        feedView = liveWallpaperFeedView;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(rect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        super.getItemOffsets(rect, view, recyclerView, state);
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        // The position equal to the item count is the footer, which spans both columns.
        if(childAdapterPosition != feedView.getWallpaperItems().size()) {
            int spacing = feedView.getSpacing() / 2;
            // Even positions are the left column and odd ones the right, which holds because only
            // the footer spans two columns. Outer sides get full spacing, while inner sides and
            // the bottom get half. The top gets half except in the first row. With spacing 24,
            // position 0 gets (24, 0, 12, 12) and position 3 gets (12, 12, 24, 12).
            if(childAdapterPosition % 2 == 0) {
                rect.set(feedView.getSpacing(), childAdapterPosition >= feedView.getSpanCount() ? spacing : 0, spacing, spacing);
            } else {
                rect.set(spacing, childAdapterPosition >= feedView.getSpanCount() ? spacing : 0, feedView.getSpacing(), spacing);
            }
        }
    }
}
