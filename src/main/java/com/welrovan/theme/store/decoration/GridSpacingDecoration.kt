/*
 * Sets item spacing for a two-column staggered grid. Left-column items get a wide left and narrow
 * right margin, and right-column items get the mirror. Items among the adapter's last two
 * positions get a taller bottom gap. Full-span items get no offsets.
 */
package com.welrovan.theme.store.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.welrovan.theme.store.util.DisplayUtils

class GridSpacingDecoration : RecyclerView.ItemDecoration() {
    // Wide outer margins for the two columns; the last two items leave extra room at the bottom.
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The cast requires a StaggeredGridLayoutManager; under any other layout manager it throws
        // ClassCastException.
        val layoutParams = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
        if (!layoutParams.isFullSpan) {
            if (layoutParams.spanIndex == 0) {
                outRect.left = DisplayUtils.dp(view.context, 24f)
                outRect.right = DisplayUtils.dp(view.context, 2.5f)
            } else {
                outRect.left = DisplayUtils.dp(view.context, 2.5f)
                outRect.right = DisplayUtils.dp(view.context, 24f)
            }
            val adapter = parent.adapter
            val childAdapterPosition = parent.getChildAdapterPosition(view)
            // With 10 items, positions 8 and 9 get 55dp. A view the adapter no longer knows
            // reports -1 and falls to 5dp.
            if (adapter != null && childAdapterPosition >= adapter.itemCount - 2) {
                outRect.bottom = DisplayUtils.dp(view.context, 55f)
            } else {
                outRect.bottom = DisplayUtils.dp(view.context, 5f)
            }
        }
    }
}
