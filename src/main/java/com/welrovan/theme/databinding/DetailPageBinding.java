/*
 * Holds direct references to fifteen views of a detail page so callers reach them as fields
 * instead of by lookups. A subclass constructor passes each view in, already cast, along with the
 * binding component, the root and the count of observed local fields. This constructor forwards
 * those three to ViewDataBinding and assigns each view to its final field. The position in the
 * parameter list decides which field a view lands in, so a subclass must pass the views in exactly
 * this order.
 */
package com.welrovan.theme.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.store.view.CustomRecyclerView;
import com.welrovan.theme.store.view.DetailTitleBar;
import com.welrovan.theme.store.view.MaskView;
import com.welrovan.theme.store.view.ThemeAppBarLayout;
import com.tortadex.views.DownloadProgressButton;

/**
 * Data Bindings
 */
public abstract class DetailPageBinding extends ViewDataBinding {
    protected DetailPageBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ThemeAppBarLayout appBarLayout
            , RecyclerView itemList
            , LinearLayout bottomLayout
            , MaskView maskView
            , View dividerView
            , CustomRecyclerView detailList
            , ImageView iconImage
            , TextView titleText
            , DownloadProgressButton downloadButton
            , View shadowView
            , TextView subtitleText
            , ConstraintLayout contentLayout
            , TextView priceText
            , TextView ratingText
            , DetailTitleBar titleBar
    ) {
        // _localFieldCount sizes the base class's table of observed fields; DetailPageBindingImpl
        // passes 0 because it observes nothing.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.itemList = itemList;
        this.bottomLayout = bottomLayout;
        this.maskView = maskView;
        this.dividerView = dividerView;
        this.detailList = detailList;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.downloadButton = downloadButton;
        this.shadowView = shadowView;
        this.subtitleText = subtitleText;
        this.contentLayout = contentLayout;
        this.priceText = priceText;
        this.ratingText = ratingText;
        this.titleBar = titleBar;
    }

    // concrete values
    @NonNull
    public final ThemeAppBarLayout appBarLayout;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final MaskView maskView;

    @NonNull
    public final View dividerView;

    @NonNull
    public final CustomRecyclerView detailList;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final DownloadProgressButton downloadButton;

    @NonNull
    public final View shadowView;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView ratingText;

    @NonNull
    public final DetailTitleBar titleBar;
}
