/*
 * Keeps final, typed references to the five views of the wallpaper tab layout. A concrete subclass
 * finds these views in the inflated tree and passes them to the constructor, which stores them
 * unchanged.
 */
package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Views of the wallpaper tab (play_wallpaper_activity): tab bar, pages, and the action, search and 3D wallpaper buttons.
 */
public abstract class PlayWallpaperBinding extends androidx.databinding.ViewDataBinding {
    protected PlayWallpaperBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.welrovan.theme.store.ThemeTab tabBar
        , androidx.viewpager.widget.ViewPager viewPager
        , android.widget.ImageView actionButton
        , android.widget.ImageView searchButton
        , android.widget.ImageView wallpaper3dButton
    ) {
        // The constructor does no lookup or validation of its own, so the subclass's slot casts
        // decide which view lands in which field.
        super(_bindingComponent, _root, _localFieldCount);
        this.tabBar = tabBar;
        this.viewPager = viewPager;
        this.actionButton = actionButton;
        this.searchButton = searchButton;
        this.wallpaper3dButton = wallpaper3dButton;
    }

    // concrete values
    @NonNull
    public final com.welrovan.theme.store.ThemeTab tabBar;

    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    @NonNull
    public final android.widget.ImageView actionButton;

    @NonNull
    public final android.widget.ImageView searchButton;

    @NonNull
    public final android.widget.ImageView wallpaper3dButton;
}
