/*
 * Slides a RecyclerView up by changing its translationY in response to vertical nested scrolling,
 * until it has travelled the collapse offset. It also pins the view's layout position beneath
 * another RecyclerView and the footer view. onNestedPreScroll shifts the child and claims the
 * whole vertical delta when it moves. layoutDependsOn and onDependentViewChanged reposition the
 * child whenever the dependency changes. Unlike the header behavior, this one does not check the
 * grid's first visible item, and its collapse offset leaves out the app bar height.
 */
package com.welrovan.theme.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.R;
import com.welrovan.theme.store.ThemeDetailActivity;
import com.welrovan.theme.store.util.DisplayUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ThemeDetailScrollBehavior extends CoordinatorLayout.Behavior<RecyclerView> {
    private final String tag;
    private final Context context;

    public ThemeDetailScrollBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        this.tag = "DetailScrollBehavior";
        this.context = context;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                       RecyclerView child, View directTargetChild, View target, int axes, int type) {
        Intrinsics.checkNotNullParameter(coordinatorLayout, "coordinatorLayout");
        Intrinsics.checkNotNullParameter(child, "child");
        Intrinsics.checkNotNullParameter(directTargetChild, "directTargetChild");
        Intrinsics.checkNotNullParameter(target, "target");
        // Only vertical nested scrolls are accepted.
        return (axes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout,
                                  RecyclerView child, View target, int dx, int dy, int[] consumed, int type) {
        Intrinsics.checkNotNullParameter(coordinatorLayout, "coordinatorLayout");
        Intrinsics.checkNotNullParameter(child, "child");
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(consumed, "consumed");
        // Same three movement cases as the header: partly collapsed, expanded with dy > 0, or at
        // or past the offset with dy < 0.
        if ((child.getTranslationY() < 0 && child.getTranslationY() > -computeCollapseOffset())
                || child.getTranslationY() == 0 && dy > 0
                || child.getTranslationY() <= -computeCollapseOffset() && dy < 0) {
            // For example, translation -100 with dy 40 gives -140, which is then clamped into the
            // range from -offset to 0.
            float newTransY = child.getTranslationY() - dy;
            if (newTransY > 0) {
                newTransY = 0;
            }
            // computeCollapseOffset is evaluated again for each comparison and reads the current
            // view sizes each time.
            if (newTransY < -computeCollapseOffset()) {
                newTransY = -computeCollapseOffset();
            }
            child.setTranslationY(newTransY);
            // The whole dy is claimed even when clamping shortened the move, e.g. with 20 px left
            // before the limit and dy 50, all 50 is consumed and the target does not scroll on
            // that pass.
            consumed[1] = dy;
        }
        String message = "ThemeDetailScrollBehavior onNestedPreScroll: " + consumed + "[1]";
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent,
                                   RecyclerView child, View dependency) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(child, "child");
        Intrinsics.checkNotNullParameter(dependency, "dependency");
        return dependency instanceof RecyclerView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent,
                                          RecyclerView child, View dependency) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(child, "child");
        Intrinsics.checkNotNullParameter(dependency, "dependency");
        // A view with id R.id.footer must exist under the parent, since its height is read without
        // a null check.
        View footer = parent.findViewById(R.id.footer);
        // For example, a dependency at y 0 with height 800 and a footer of height 120 puts the
        // child at y 920.
        child.setY(dependency.getY() + dependency.getMeasuredHeight() + footer.getMeasuredHeight());
        return true;
    }

    /**
     * Same as the header behavior's offset but without the app bar height: detail_head_height +
     * content top padding - title bar height + 4 inside ThemeDetailActivity, otherwise
     * detail_head_height plus 6dp in pixels.
     */
    private int computeCollapseOffset() {
        if (context instanceof ThemeDetailActivity) {
            int height = (int) (((ThemeDetailActivity)context).getResources().getDimension(R.dimen.detail_head_height)
                    + ((ThemeDetailActivity)context).getBinding().contentLayout.getPaddingTop()
                    - ((ThemeDetailActivity)context).getBinding().titleBar.getHeight() + 4);
            return height;
        }
        int height = (int) (context.getResources().getDimension(R.dimen.detail_head_height));
        return height + DisplayUtils.dpToPx(context, 6.0f);
    }
}
