/*
 * Holds the single ListView of a layout as a final public field, set once by the subclass
 * constructor after ViewDataBinding is initialised.
 */
package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class ListViewBinding extends androidx.databinding.ViewDataBinding {
    protected ListViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ListView listView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listView = listView;
    }

    // concrete values
    @NonNull
    public final android.widget.ListView listView;
}
