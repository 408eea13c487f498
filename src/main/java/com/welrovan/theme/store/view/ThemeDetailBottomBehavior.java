/*
 * Keeps a ConstraintLayout pinned directly beneath the coordinator child whose id is
 * R.id.recyclerview, so it follows that view as it moves. CoordinatorLayout calls layoutDependsOn
 * to find the dependency, then calls onDependentViewChanged each time that view is laid out or
 * moves.
 */
package com.welrovan.theme.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.welrovan.theme.R;

import kotlin.jvm.internal.Intrinsics;

public final class ThemeDetailBottomBehavior extends CoordinatorLayout.Behavior<ConstraintLayout> {
    public ThemeDetailBottomBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout coordinatorLayout,
                                   ConstraintLayout child, View dependency) {
        Intrinsics.checkNotNullParameter(coordinatorLayout, "parent");
        Intrinsics.checkNotNullParameter(child, "child");
        Intrinsics.checkNotNullParameter(dependency, "dependency");
        // Only the view with id R.id.recyclerview counts as a dependency; every other sibling is
        // ignored.
        return dependency.getId() == R.id.recyclerview;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout coordinatorLayout,
                                          ConstraintLayout child, View dependency) {
        Intrinsics.checkNotNullParameter(coordinatorLayout, "parent");
        Intrinsics.checkNotNullParameter(child, "child");
        Intrinsics.checkNotNullParameter(dependency, "dependency");
        // The child's top is the dependency's top plus its measured height, e.g. a dependency at y
        // -120 with height 900 puts the child at 780; returning true reports that the child moved.
        child.setY(dependency.getY() + dependency.getMeasuredHeight());
        return true;
    }
}
