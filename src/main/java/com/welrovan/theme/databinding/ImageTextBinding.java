/*
 * Declares the binding base type for the title bar layout, exposing its back image view to the
 * subclass that binds it.
 */
package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * The detail title bar (detail_title_bar_layout): its back image.
 */
public abstract class ImageTextBinding extends androidx.databinding.ViewDataBinding {
    /**
     * Passes the component, root and field count to ViewDataBinding and keeps the back image view.
     */
    protected ImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView image
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
    }

    // concrete values
    @NonNull
    public final android.widget.ImageView image;
}
