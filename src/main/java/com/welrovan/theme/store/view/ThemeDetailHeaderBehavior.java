/*
 * Slides a RecyclerView header up by changing its translationY in response to vertical nested
 * scrolling from a grid, absorbing scroll deltas until the header has moved by the collapse
 * offset. onStartNestedScroll accepts vertical scrolls, onNestedPreScroll moves the child and
 * reports the distance it consumed, and computeCollapseOffset supplies the limit. When the context
 * is a ThemeDetailActivity, that limit comes from the activity's binding. The header only moves
 * while the grid shows its first item flush with its top padding.
 */
package com.welrovan.theme.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.R;
import com.welrovan.theme.store.ThemeDetailActivity;
import com.welrovan.theme.store.util.DisplayUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ThemeDetailHeaderBehavior extends CoordinatorLayout.Behavior<RecyclerView> {

    /**
     * Kept so computeCollapseOffset can reach the hosting activity's binding and resources.
     */
    private final Context context;

    public ThemeDetailHeaderBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                       RecyclerView child, View directTargetChild, View target, int axes, int type) {
        Intrinsics.checkNotNullParameter(coordinatorLayout, "coordinatorLayout");
        Intrinsics.checkNotNullParameter(child, "child");
        Intrinsics.checkNotNullParameter(directTargetChild, "directTargetChild");
        Intrinsics.checkNotNullParameter(target, "target");
        // Accepting only vertical scrolls means onNestedPreScroll is not called for purely
        // horizontal gestures.
        return (axes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout,
                                  RecyclerView child, View target, int dx, int dy, int[] consumed, int type) {
        Intrinsics.checkNotNullParameter(coordinatorLayout, "coordinatorLayout");
        Intrinsics.checkNotNullParameter(child, "child");
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(consumed, "consumed");
        // Only a RecyclerView target with a GridLayoutManager can move the header; for other
        // targets consumed is left untouched, so the target scrolls on its own.
        if (target instanceof RecyclerView) {
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) target).getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                View item = gridLayoutManager.getChildAt(0);
                // With no attached children the position defaults to 0, so an empty grid is
                // treated as being at its top.
                int firstVisiblePosition = gridLayoutManager.getChildCount() > 0 && item != null ? gridLayoutManager.getPosition(item) : 0;
                // The header moves only when the grid is at its very top: the first child is
                // adapter position 0 and its top equals the target's top padding, or there is no
                // child at all.
                if (firstVisiblePosition == 0 && (item == null || item.getTop() == target.getPaddingTop())) {
                    // Three cases move the header: it is partly collapsed (either direction),
                    // fully expanded while scrolling up (dy > 0), or at or past the offset while
                    // scrolling down (dy < 0). Expanded with dy < 0 or collapsed with dy > 0
                    // leaves it alone.
                    if ((child.getTranslationY() < 0 && child.getTranslationY() > -computeCollapseOffset())
                            || child.getTranslationY() == 0 && dy > 0
                            || child.getTranslationY() <= -computeCollapseOffset() && dy < 0) {
                        // Translation moves opposite to dy, e.g. at -50 with dy 30 the new value
                        // is -80.
                        float newTransY = child.getTranslationY() - dy;
                        // Clamped at 0 so the header never slides below its resting place, and at
                        // -offset so one large upward dy cannot overshoot the collapse offset.
                        if (newTransY > 0) {
                            newTransY = 0;
                        }
                        int collapseOffset = computeCollapseOffset();
                        if (dy > 0 && newTransY < -collapseOffset) {
                            newTransY = -collapseOffset;
                        }
                        Intrinsics.stringPlus("ThemeDetailHeaderBehavior onNestedPreScroll: ", newTransY);
                        // Claims only the vertical delta the header actually moved; any remainder
                        // is left for the grid.
                        consumed[1] = Math.round(child.getTranslationY() - newTransY);
                        // Applied only after consumed[1] is computed, because that calculation
                        // reads the old translation, e.g. moving from -50 to -80 consumes 30.
                        child.setTranslationY(newTransY);
                    }
                }
            }
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, RecyclerView child, View target, int type) {
        Intrinsics.checkNotNullParameter(coordinatorLayout, "coordinatorLayout");
        Intrinsics.checkNotNullParameter(child, "child");
        Intrinsics.checkNotNullParameter(target, "target");
        // Only delegates to the base class; the header stays wherever the last pre-scroll left it.
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
    }

    /**
     * Inside ThemeDetailActivity the offset is detail_head_height + content layout top padding +
     * app bar measured height - title bar height + 4, e.g. 600 + 40 + 100 - 150 + 4 = 594. With
     * any other context it is detail_head_height plus 6dp converted to pixels.
     */
    private int computeCollapseOffset() {
        if (context instanceof ThemeDetailActivity) {
            // The float sum is truncated to an int only after every term is added.
            int height = (int) (((ThemeDetailActivity)context).getResources().getDimension(R.dimen.detail_head_height)
                    + ((ThemeDetailActivity)context).getBinding().contentLayout.getPaddingTop()
                    + ((ThemeDetailActivity)context).getBinding().appBarLayout.getMeasuredHeight()
                    - ((ThemeDetailActivity)context).getBinding().titleBar.getHeight() + 4);
            return height;
        }
        int height = (int) (context.getResources().getDimension(R.dimen.detail_head_height));
        return height + DisplayUtils.dpToPx(context, 6.0f);
    }
}
