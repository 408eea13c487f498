/*
 * A drawer page holding one ListView, with no divider, scroll bar or selection highlight, whose
 * rows come entirely from the adapter it is given.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * The drawer's single page for the "Category" style: apps listed under the name of their app
 * category (games, social, ...).
 */
public class AppsCustomizeCellLayoutVerticalCategory extends AppsCustomizeCellLayout {
    private final ListView mListView;

    public AppsCustomizeCellLayoutVerticalCategory(Context context, PagedView pagedView, BaseAdapter adapter) {
        super(context, pagedView, null);
        mListView = new ListView(context);
        mListView.setDivider(null);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setSelector(android.R.color.transparent);
        mListView.setClipToPadding(false);
        mListView.setAdapter(adapter);
        addView(mListView);
    }

    public AbsListView getCategoryListView() {
        return mListView;
    }

    /**
     * The adapter fills the rows, so there are no per-page views to clear.
     */
    @Override
    public void removeAllViewsOnPage() {
    }

    @Override
    public int getPageChildCount() {
        // Counts only the rows the ListView has currently laid out, not all of the adapter's
        // items.
        return mListView.getChildCount();
    }
}
