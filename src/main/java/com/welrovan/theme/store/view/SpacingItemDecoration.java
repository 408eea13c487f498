/*
 * Adds horizontal gaps around the items of a RecyclerView. The first item gets the larger edge
 * spacing on its outer side, and so does the last item when includeEdge is set. Every other gap
 * uses the item spacing, and left and right are swapped in right-to-left layouts.
 */
package com.welrovan.theme.store.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.R;
import com.welrovan.theme.store.util.DisplayUtils;

import kotlin.jvm.internal.Intrinsics;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final boolean includeEdge;
    private int edgeSpacing;
    private int itemSpacing;

    public SpacingItemDecoration(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Without an adapter, outRect is left as it was passed in.
        if (adapter != null) {
            int position = parent.getChildAdapterPosition(view);
            // Both dimensions are read again from resources on every call, so the fields hold only
            // the values from the latest call.
            edgeSpacing = (int) parent.getResources().getDimension(R.dimen.detail_preview_side_spacing);
            itemSpacing = (int) parent.getResources().getDimension(R.dimen.detail_preview_item_spacing);
            // Only a right-to-left layout swaps the sides, and only when RTL is supported
            boolean ltr = DisplayUtils.rtlSupported ? parent.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR : true;
            // With edge spacing 16 px and item spacing 8 px in a left-to-right layout, the first
            // item gets left 16, right 8 and the last gets left 8, right 16; others get 8 on each
            // side. A lone item counts as first, so it gets 16 and 8.
            if (position == 0) {
                outRect.left = ltr ? edgeSpacing : itemSpacing;
                outRect.right = ltr ? itemSpacing : edgeSpacing;
            } else if (includeEdge && position == adapter.getItemCount() - 1) {
                outRect.right = ltr ? edgeSpacing : itemSpacing;
                outRect.left = ltr ? itemSpacing : edgeSpacing;
            } else {
                // Also reached when the view has no adapter position (-1), which gives item
                // spacing on both sides.
                outRect.right = outRect.left = this.itemSpacing;
            }
        }
    }
}
