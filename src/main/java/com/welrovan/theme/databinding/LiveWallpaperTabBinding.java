/*
 * Gives typed, final access to the three views of the live wallpaper tab layout. A concrete
 * subclass such as LiveWallpaperTabActivityBinding finds these views and hands them to the
 * constructor.
 */
package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * The live wallpaper tab (live_wallpaper_tab_activity): tab bar, pages and action button.
 */
public abstract class LiveWallpaperTabBinding extends androidx.databinding.ViewDataBinding {
    protected LiveWallpaperTabBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.welrovan.theme.store.ThemeTab tabBar
        , androidx.viewpager.widget.ViewPager viewPager
        , android.widget.ImageView actionButton
    ) {
        // The views are stored as passed, without checks, and the count of observed fields goes to
        // ViewDataBinding.
        super(_bindingComponent, _root, _localFieldCount);
        this.tabBar = tabBar;
        this.viewPager = viewPager;
        this.actionButton = actionButton;
    }

    // concrete values
    @NonNull
    public final com.welrovan.theme.store.ThemeTab tabBar;

    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    @NonNull
    public final android.widget.ImageView actionButton;
}
