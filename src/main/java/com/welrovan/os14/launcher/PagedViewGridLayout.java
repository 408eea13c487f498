/*
 * Builds a page as a plain grid whose column and row counts come from the constructor, and meets
 * the Page contract by working on its own children directly, with no cell bookkeeping.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.widget.GridLayout;

/**
 * A page laid out as a plain grid, for paged views whose pages are not cell layouts.
 */
public class PagedViewGridLayout extends GridLayout implements Page {

    public PagedViewGridLayout(Context context, int cellCountX, int cellCountY) {
        super(context, null, 0);
        setColumnCount(cellCountX);
        setRowCount(cellCountY);
    }

    @Override
    public void setChildrenDrawingCacheEnabled(boolean enabled) {
        super.setChildrenDrawingCacheEnabled(enabled);
    }

    @Override
    public void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }

    @Override
    public void removeAllViewsOnPage() {
        removeAllViews();
        // Sets the page back to no layer once its children are gone, so an emptied page keeps no
        // offscreen layer.
        setLayerType(LAYER_TYPE_NONE, null);
    }

    @Override
    public int getPageChildCount() {
        return getChildCount();
    }
}
