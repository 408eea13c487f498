/*
 * Abstract binding for a wallpaper detail page that keeps the name text, favourite icon, favourite
 * count and related-items list as final public fields, which a subclass passes once through the
 * protected constructor.
 */
package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * One wallpaper detail page (layout_wp_detail_fragment): name, favourite toggle and count, related wallpapers.
 */
public abstract class WallpaperDetailBinding extends androidx.databinding.ViewDataBinding {
    protected WallpaperDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView wallpaperName
        , android.widget.ImageView likeIcon
        , android.widget.TextView likeCount
        , androidx.recyclerview.widget.RecyclerView recyclerView
    ) {
        // Only the root and local-field count reach the base class; the four views are stored as
        // given, in parameter order.
        super(_bindingComponent, _root, _localFieldCount);
        this.wallpaperName = wallpaperName;
        this.likeIcon = likeIcon;
        this.likeCount = likeCount;
        this.recyclerView = recyclerView;
    }

    // concrete values
    @NonNull
    public final android.widget.TextView wallpaperName;

    @NonNull
    public final android.widget.ImageView likeIcon;

    @NonNull
    public final android.widget.TextView likeCount;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
}
