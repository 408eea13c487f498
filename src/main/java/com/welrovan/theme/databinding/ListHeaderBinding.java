/*
 * Base for a list header binding: a subclass looks up an icon image, a RecyclerView, a title text
 * and a RelativeLayout header, then passes them here in that order. This constructor hands the
 * component, root and observed-field count to ViewDataBinding and keeps each view in a final
 * public field for direct access.
 */
package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
* Base class for data binding layout supers.
*/
public abstract class ListHeaderBinding extends androidx.databinding.ViewDataBinding {
    protected ListHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView iconImage
        , androidx.recyclerview.widget.RecyclerView itemList
        , android.widget.TextView titleText
        , android.widget.RelativeLayout headerLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.itemList = itemList;
        this.titleText = titleText;
        this.headerLayout = headerLayout;
    }

    // concrete values
    @NonNull
    public final android.widget.ImageView iconImage;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView itemList;

    @NonNull
    public final android.widget.TextView titleText;

    @NonNull
    public final android.widget.RelativeLayout headerLayout;
}
