/*
 * A vertical LinearLayout used as an app bar. The constructor applies a background drawable from
 * its styled attributes and records window insets when the view fits system windows. Children get
 * this class's LayoutParams, which read scroll flags and an interpolator from XML. After each
 * layout the bar sets lifted when any child has the required scroll flags, and it refreshes its
 * drawable state when that value changes.
 */
package com.welrovan.theme.store.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.welrovan.theme.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ThemeAppBarLayout extends LinearLayout {

    /**
     * Holds the latest insets while fitsSystemWindows is true, and null otherwise; it is written
     * by applyWindowInsets.
     */
    private WindowInsetsCompat lastInsets;
    private final int baseScrollFlags = -1;
    private final int constantFour = 4;
    private final int constantTwo = 2;
    private final int constantOne = 1;
    private final int constantEight = 8;
    private int[] drawableState = new int[2];
    /**
     * True when at least one child's LayoutParams pass hasScrollFlags; recomputed at the end of
     * every onLayout.
     */
    private boolean lifted;

    public ThemeAppBarLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        new ArrayList<>();
        new ArrayList<>();
        // 1 is VERTICAL, so children stack top to bottom.
        setOrientation(1);
        if(Build.VERSION.SDK_INT >= 21) {
            // BOUNDS gives the bar a rectangular outline matching its size, which elevation
            // shadows follow; the API check skips this below level 21.
            setOutlineProvider(ViewOutlineProvider.BOUNDS);
        }
        // Values missing from the XML fall back to the ColorAppBarLayout style. Index 0 holds the
        // background reference and index 2 holds a boolean.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ThemeAppBarLayout, 0, R.style.ColorAppBarLayout);
        Intrinsics.checkNotNullExpressionValue(typedArray, "context.obtainStyledAttributes(\n            attributeSet,\n            R.styleable.ThemeAppBarLayout,\n            0,\n            R.style.ColorAppBarLayout\n        )");
        if(typedArray.hasValue(0)) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(typedArray, "typedArray");
            Drawable drawable;
            try {
                // -1 marks a missing resource id. That case and any exception while loading both
                // leave drawable null, which clears the background.
                int i = typedArray.getResourceId(0, -1);
                drawable = i != -1 ? AppCompatResources.getDrawable(context, i) : null;
            } catch(Exception ex) {
                drawable = null;
            }
            ViewCompat.setBackground(this, drawable);
        }
        if(typedArray.hasValue(2)) {
            typedArray.getBoolean(2, false);
            requestLayout();
        }
        // Recycled only after every attribute is read, since the array must not be used after
        // recycle.
        typedArray.recycle();
        // Returns the incoming insets unchanged, so children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(this, (view, windowInsetsCompat) -> {
            applyWindowInsets(this,view,windowInsetsCompat);
            return windowInsetsCompat;
        });
    }

    private static WindowInsetsCompat applyWindowInsets(ThemeAppBarLayout aNAppBarLayout, View view, WindowInsetsCompat windowInsetsCompat) {
        WindowInsetsCompat windowInsetsCompat2;
        Intrinsics.checkNotNullParameter(aNAppBarLayout, "this$0");
        if(ViewCompat.getFitsSystemWindows(aNAppBarLayout)) {
            windowInsetsCompat2 = windowInsetsCompat;
        } else {
            windowInsetsCompat2 = null;
        }
        if(!Intrinsics.areEqual(aNAppBarLayout.lastInsets, windowInsetsCompat2)) {
            aNAppBarLayout.lastInsets = windowInsetsCompat2;
        }
        return windowInsetsCompat;
    }

    @Override
    protected LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams layoutParams) {
        // The most specific type is checked first. LinearLayout.LayoutParams is itself a
        // MarginLayoutParams, so reversing the order would drop weight and gravity. Any other type
        // keeps only its width and height.
        return layoutParams instanceof LinearLayout.LayoutParams ? new LayoutParams((LinearLayout.LayoutParams) layoutParams) : layoutParams instanceof ViewGroup.MarginLayoutParams ? new LayoutParams((ViewGroup.MarginLayoutParams) layoutParams) : new LayoutParams(layoutParams);
    }

    @Override
    protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams layoutParams) {
        // Returning false for any other class makes ViewGroup convert a child's params through
        // generateLayoutParams when the child is added, and the casts in onLayout depend on that.
        return layoutParams instanceof LayoutParams;
    }

    @Override
    public LinearLayout.LayoutParams generateDefaultLayoutParams() {
        // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height.
        return new LayoutParams(-1, -2);
    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        // Children inflated from XML go through here, so their scroll flag and interpolator
        // attributes are read.
        return new LayoutParams(context, attributeSet);
    }

    @Override
    protected int[] onCreateDrawableState(int i) {
        if(drawableState == null) {
            drawableState = new int[2];
        }
        // This returns the default state array, so the refreshDrawableState call in onLayout
        // does not add a lifted state of its own.
        return super.onCreateDrawableState(i);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        int childCount = getChildCount();
        boolean scrollable = false;
        if(childCount > 0) {
            int index = 0;
            while(true) {
                int next = index + 1;
                View childAt = getChildAt(index);
                android.view.ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
                Intrinsics.checkNotNull(layoutParams);
                if(((LayoutParams) layoutParams).getInterpolator() != null || next >= childCount) {
                    break;
                }
                index = next;
            }
        }
        int childCount2 = getChildCount();
        if(childCount2 > 0) {
            int index = 0;
            while(true) {
                int next = index + 1;
                View childAt2 = getChildAt(index);
                android.view.ViewGroup.LayoutParams layoutParams2 = childAt2.getLayoutParams();
                Intrinsics.checkNotNull(layoutParams2);
                // Stops at the first child whose flags qualify; a bar with no children stays not
                // scrollable.
                if(((LayoutParams) layoutParams2).hasScrollFlags()) {
                    scrollable = true;
                    break;
                } else if(next >= childCount2) {
                    break;
                } else {
                    index = next;
                }
            }
        }
        // refreshDrawableState is requested only when the value flips, not on every layout.
        if(lifted != scrollable) {
            lifted = scrollable;
            refreshDrawableState();
        }
    }

    @Override
    protected void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
    }

    @Override
    protected void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        getHeight();
    }

    /**
     * Per-child parameters. Only the XML constructor reads scroll flags and an interpolator, so
     * params built by the other constructors have flags 0 and no interpolator.
     */
    public static final class LayoutParams extends LinearLayout.LayoutParams {

        private int scrollFlags;
        private Interpolator interpolator;

        public LayoutParams(int i, int i2) {
            super(i, i2);
        }

        public LayoutParams(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
            Intrinsics.checkNotNullParameter(context, "context");
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ThemeAppBarLayout_Layout);
            Intrinsics.checkNotNullExpressionValue(typedArray, "context.obtainStyledAttributes(attributeSet, R.styleable.ThemeAppBarLayout_Layout)");
            // Attribute index 1 gives the flags, defaulting to 0. Index 0 names an interpolator
            // resource, which is loaded only when present.
            scrollFlags = typedArray.getInt(1, 0);
            if(typedArray.hasValue(0)) {
                interpolator = AnimationUtils.loadInterpolator(context, typedArray.getResourceId(0, 0));
            }
            typedArray.recycle();
        }

        public LayoutParams(ViewGroup.LayoutParams layoutParams) {
            super(layoutParams);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
            super(marginLayoutParams);
        }

        public LayoutParams(LinearLayout.LayoutParams layoutParams) {
            super(layoutParams);
        }

        public final Interpolator getInterpolator() {
            return interpolator;
        }

        /**
         * True only when bit 1 is set and at least one bit of 10 (bits 2 and 8) is also set. For
         * example, 3 and 9 pass, while 1, 2 and 8 fail.
         */
        public final boolean hasScrollFlags() {
            return (scrollFlags & 1) == 1 && (scrollFlags & 10) != 0;
        }
    }
}
