/*
 * Holds typed references to the five views of the wallpaper detail layout, so callers reach them
 * without searching the view tree. A concrete subclass such as ThemeDetailBindingImpl finds the
 * views and passes them to the constructor. The constructor stores each one in a final public
 * field and hands the count of observed fields straight to ViewDataBinding.
 */
package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * The wallpaper detail screen (layout_wallpaper_new_detail_activity): top bar, header preview list, detail pages and download button pages.
 */
public abstract class LayoutWallpaperNewDetailActivityBinding extends androidx.databinding.ViewDataBinding {
    /**
     * Each view is stored exactly as passed, without checks. Because the fields are final, these
     * references cannot be replaced for the life of the binding.
     */
    protected LayoutWallpaperNewDetailActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.coordinatorlayout.widget.CoordinatorLayout contentLayout
        , android.widget.LinearLayout topBar
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , androidx.viewpager2.widget.ViewPager2 bottomViewPager
        , androidx.viewpager2.widget.ViewPager2 previewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.topBar = topBar;
        this.recyclerView = recyclerView;
        this.bottomViewPager = bottomViewPager;
        this.previewPager = previewPager;
    }

    // concrete values
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout contentLayout;

    @NonNull
    public final android.widget.LinearLayout topBar;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 bottomViewPager;

    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 previewPager;
}
