/*
 * Holds typed references to the seven views of a theme list item, so callers reach them as final
 * fields instead of looking them up by id; subclasses locate the views and pass them into the
 * constructor.
 */
package com.welrovan.theme.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.tortadex.views.RoundImageView;

public abstract class AbstractThemeItemBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final RoundImageView thumbnailImage;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final LinearLayout detailLayout;

    @NonNull
    public final ImageView statusImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * Takes views a subclass has already found. localFieldCount goes to ViewDataBinding as the
     * number of observable fields the binding tracks, and each reference is stored once and never
     * reassigned.
     */
    protected AbstractThemeItemBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout actionLayout, RoundImageView thumbnailImage
            , ImageView iconImage, LinearLayout detailLayout, ImageView statusImage
            , TextView titleText, TextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.actionLayout = actionLayout;
        this.thumbnailImage = thumbnailImage;
        this.iconImage = iconImage;
        this.detailLayout = detailLayout;
        this.statusImage = statusImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
