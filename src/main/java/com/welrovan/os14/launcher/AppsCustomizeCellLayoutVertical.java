package com.welrovan.os14.launcher;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.GridView;

/**
 * The drawer's single page when it scrolls vertically ("Top" / "Bottom"): all apps in one
 * scrolling grid, filled from the bottom for "Bottom".
 */
public class AppsCustomizeCellLayoutVertical extends AppsCustomizeCellLayout {
    private final GridView mGridView;

    public AppsCustomizeCellLayoutVertical(Context context, PagedView pagedView, int numColumns,
            boolean fromBottom, BaseAdapter adapter) {
        super(context, pagedView, null);
        mGridView = new GridView(context);
        mGridView.setNumColumns(numColumns);
        // Columns share the full width equally.
        mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mGridView.setVerticalScrollBarEnabled(false);
        mGridView.setSelector(android.R.color.transparent);
        // True fills the grid from the bottom up.
        mGridView.setStackFromBottom(fromBottom);
        mGridView.setClipToPadding(false);
        mGridView.setAdapter(adapter);
        addView(mGridView);
    }

    /**
     * Callers use it to jump to a position, as the ruler and reset() do.
     */
    public GridView getAppsCustomizeVerticalContainer() {
        return mGridView;
    }

    /** The list is the page's whole content; it is filled by its adapter, not per page. */
    @Override
    public void removeAllViewsOnPage() {
    }

    @Override
    public int getPageChildCount() {
        // Only the cells on screen are counted.
        return mGridView.getChildCount();
    }
}
