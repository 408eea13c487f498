/*
 * Declares the binding base type for a layout that exposes one image view, leaving the binding
 * work to its subclass.
 */
package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * A preview card (theme_pre_item): one image.
 */
public abstract class ImageBinding extends androidx.databinding.ViewDataBinding {
    /**
     * Passes the component, root and field count to ViewDataBinding and keeps the image view.
     */
    protected ImageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView image
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
    }

    // concrete values
    @NonNull
    public final android.widget.ImageView image;
}
