/*
 * Abstract binding that holds the search screen's back button, query field and result list as
 * final public fields; a subclass finds them in the inflated tree and passes them up once through
 * the protected constructor, with the root and its local-field count.
 */
package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * The store search screen (theme_lib_search_layout): back button, query field and results.
 */
public abstract class ThemeSearchBinding extends androidx.databinding.ViewDataBinding {
    /**
     * The views are stored exactly as given, so a subclass must pass them already cast and in this
     * order.
     */
    protected ThemeSearchBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView backButton
        , android.widget.EditText searchEdit
        , androidx.recyclerview.widget.RecyclerView itemList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.searchEdit = searchEdit;
        this.itemList = itemList;
    }

    // concrete values
    @NonNull
    public final android.widget.ImageView backButton;

    @NonNull
    public final android.widget.EditText searchEdit;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView itemList;
}
