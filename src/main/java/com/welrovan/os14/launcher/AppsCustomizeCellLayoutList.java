package com.welrovan.os14.launcher;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * The drawer's single page for the stacked styles ("Stack top" / "Stack bottom"): one app per
 * row, icon and name, stacked from the bottom for "Stack bottom".
 */
public class AppsCustomizeCellLayoutList extends AppsCustomizeCellLayout {
    private final ListView mListView;

    public AppsCustomizeCellLayoutList(Context context, PagedView pagedView, boolean fromBottom,
            BaseAdapter adapter) {
        // Built in code, so there are no XML attributes.
        super(context, pagedView, null);
        mListView = new ListView(context);
        mListView.setDivider(null);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setSelector(android.R.color.transparent);
        // True fills the list from the bottom edge up, which gives "Stack bottom".
        mListView.setStackFromBottom(fromBottom);
        // Rows may scroll through the padding instead of being cut at it.
        mListView.setClipToPadding(false);
        mListView.setAdapter(adapter);
        addView(mListView);
    }

    public ListView getAppsListView() {
        return mListView;
    }

    /**
     * Left empty because the list is the page's only child; clearing it would remove the list
     * itself.
     */
    @Override
    public void removeAllViewsOnPage() {
    }

    @Override
    public int getPageChildCount() {
        // Counts only the rows on screen, not all apps.
        return mListView.getChildCount();
    }
}
