/*
 * Abstract binding that holds the store tab screen's tab bar, pager and four top image buttons as
 * final public fields, filled once by a subclass through the protected constructor.
 */
package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * A tab page of the store (theme_tab_activity): tab bar, pages and its top buttons.
 */
public abstract class ThemeTabBinding extends androidx.databinding.ViewDataBinding {
    /**
     * tabBar is the store's own ThemeTab widget, not a framework view.
     */
    protected ThemeTabBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.welrovan.theme.store.ThemeTab tabBar
        , androidx.viewpager.widget.ViewPager viewPager
        , android.widget.ImageView actionButton
        , android.widget.ImageView searchButton
        , android.widget.ImageView guideButton
        , android.widget.ImageView settingsButton
    ) {
        // Only the root and local-field count reach the base class; the views are stored as
        // passed, so a subclass must supply them in the declared order.
        super(_bindingComponent, _root, _localFieldCount);
        this.tabBar = tabBar;
        this.viewPager = viewPager;
        this.actionButton = actionButton;
        this.searchButton = searchButton;
        this.guideButton = guideButton;
        this.settingsButton = settingsButton;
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
    public final android.widget.ImageView guideButton;

    @NonNull
    public final android.widget.ImageView settingsButton;
}
