/*
 * Abstract binding for a wallpaper card that exposes its like icon and count, new badge, thumbnail
 * and background layout as final public fields, set once from the protected constructor.
 */
package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Views of a wallpaper card (wallpaper_feed_item_view): thumbnail, "new" badge, like icon and count, and the plate behind the thumbnail.
 */
public abstract class WallpaperItemBinding extends androidx.databinding.ViewDataBinding {
    protected WallpaperItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView likeIcon
        , android.widget.TextView likeCount
        , android.widget.ImageView newBadge
        , android.widget.ImageView thumbnail
        , android.widget.LinearLayout background
    ) {
        // A subclass must pass the views in this parameter order, which starts with the like icon
        // and count, not the thumbnail.
        super(_bindingComponent, _root, _localFieldCount);
        this.likeIcon = likeIcon;
        this.likeCount = likeCount;
        this.newBadge = newBadge;
        this.thumbnail = thumbnail;
        this.background = background;
    }

    // concrete values
    @NonNull
    public final android.widget.ImageView likeIcon;

    @NonNull
    public final android.widget.TextView likeCount;

    @NonNull
    public final android.widget.ImageView newBadge;

    @NonNull
    public final android.widget.ImageView thumbnail;

    /**
     * The only LinearLayout of the five views; the others are image and text views.
     */
    @NonNull
    public final android.widget.LinearLayout background;
}
