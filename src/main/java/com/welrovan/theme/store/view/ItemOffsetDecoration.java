/*
 * Spaces the two-column feed grid. Outer edges get the full spacing, the gap between columns and
 * between rows gets half from each side, the first row gets no top gap, and the footer gets no
 * offsets from here.
 */
package com.welrovan.theme.store.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
    ItemOffsetDecoration(WallpaperFeedView feedView) {
        super();
        this.feedView = feedView;
    }



    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int childIndex = parent.getChildAdapterPosition(view);
        if (childIndex != feedView.getBeans().size()) {
            int halfOuterSpacing = feedView.getItemSpacing() / 2;
            if (childIndex % 2 == 0) {
                // Left column with a spacing of 20: position 0 gets (20, 0, 10, 10) and position 2
                // gets (20, 10, 10, 10).
                outRect.set(feedView.getItemSpacing(), childIndex >= feedView.getSpanCount() ? halfOuterSpacing : 0, halfOuterSpacing, halfOuterSpacing);
            } else {
                outRect.set(halfOuterSpacing, childIndex >= feedView.getSpanCount() ? halfOuterSpacing : 0, feedView.getItemSpacing(), halfOuterSpacing);
            }
        }
    }

    final WallpaperFeedView feedView;
}
