package com.welrovan.os14.launcher;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.allapps.AllAppsRecyclerView;

/**
 * The drawer's single page for the "N Style": all apps in a vertically scrolling grid with a
 * fast-scroll thumb, which also plays the colour-filter reveal.
 */
public class AppsCustomizeCellLayoutNVertical extends AppsCustomizeCellLayout {
    private final AllAppsRecyclerView mRecyclerView;

    public AppsCustomizeCellLayoutNVertical(Context context, PagedView pagedView, int numColumns,
            RecyclerView.Adapter<?> adapter) {
        super(context, pagedView, null);
        // The list sits in a frame so that its margins can be set with FrameLayout params.
        FrameLayout holder = new FrameLayout(context);
        mRecyclerView = new AllAppsRecyclerView(context);
        // GridLayoutManager is a LinearLayoutManager, so the ruler's scrollToPositionWithOffset
        // applies to it.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, numColumns));
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setAdapter(adapter);
        holder.addView(mRecyclerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        addView(holder);
    }

    public AllAppsRecyclerView getAppsCustomizeVerticalContainer() {
        return mRecyclerView;
    }

    /**
     * The grid is filled by its adapter. Removing views would drop the frame that holds it.
     */
    @Override
    public void removeAllViewsOnPage() {
    }

    @Override
    public int getPageChildCount() {
        // Only the cells currently laid out are counted, not all apps.
        return mRecyclerView.getChildCount();
    }
}
