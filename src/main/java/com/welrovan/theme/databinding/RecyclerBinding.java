/*
 * Holds the single RecyclerView of a layout in a final public field assigned right after
 * ViewDataBinding is constructed.
 */
package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class RecyclerBinding extends androidx.databinding.ViewDataBinding {
    protected RecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView itemList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemList = itemList;
    }

    // concrete values
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView itemList;
}
