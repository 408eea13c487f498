package com.welrovan.os14.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * One page of the app drawer (and of the edit-mode tray): a grid of app icons.
 */
public class AppsCustomizeCellLayout extends CellLayout implements Page {
    protected final PagedView mPagedView;

    public AppsCustomizeCellLayout(Context context, PagedView pagedView, AttributeSet attrs) {
        super(context, attrs);
        mPagedView = pagedView;
    }

    @Override
    public void removeAllViewsOnPage() {
        removeAllViews();
        // Drops the hardware layer, so an emptied page keeps no offscreen buffer.
        setLayerType(View.LAYER_TYPE_NONE, null);
    }

    @Override
    public int getPageChildCount() {
        // Counts only the icons, which live in the shortcuts container, not the layout's own
        // children.
        return getShortcutsAndWidgets().getChildCount();
    }
}
