/*
 * Places a ViewPager2 directly below a RecyclerView sibling the coordinator reports as a
 * dependency, and moves it again each time that view changes. It keeps no state.
 */
package com.welrovan.theme.store.view;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import kotlin.jvm.internal.Intrinsics;

public final class WallpaperDetailPositionBehavior extends CoordinatorLayout.Behavior<ViewPager2> {
    public WallpaperDetailPositionBehavior() {}

    @Override
    public boolean layoutDependsOn(CoordinatorLayout coordinatorLayout,
                                   ViewPager2 child, View dependency) {
        Intrinsics.checkNotNullParameter(coordinatorLayout, "parent");
        Intrinsics.checkNotNullParameter(child, "child");
        Intrinsics.checkNotNullParameter(dependency, "dependency");
        // Any RecyclerView sibling counts as a dependency; with several, a change in any of them
        // moves the pager below that one.
        return dependency instanceof RecyclerView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout coordinatorLayout,
                                          ViewPager2 child, View dependency) {
        Intrinsics.checkNotNullParameter(coordinatorLayout, "parent");
        Intrinsics.checkNotNullParameter(child, "child");
        Intrinsics.checkNotNullParameter(dependency, "dependency");
        // For example, a list at y -200 with measured height 1000 puts the pager at y 800;
        // returning true reports the change.
        child.setY(dependency.getY() + dependency.getMeasuredHeight());
        return true;
    }
}
