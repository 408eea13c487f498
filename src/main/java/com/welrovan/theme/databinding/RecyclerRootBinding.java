/*
 * Exposes the RecyclerView of the category layout as a final field, set once by a concrete
 * subclass through the constructor.
 */
package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Wraps a layout (wallpaper_category_view) whose root is a RecyclerView.
 */
public abstract class RecyclerRootBinding extends androidx.databinding.ViewDataBinding {
    protected RecyclerRootBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView itemList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // The reference is stored without checks and cannot be replaced later.
        this.itemList = itemList;
    }

    // concrete values
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView itemList;
}
