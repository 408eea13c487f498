/*
 * Base for a theme list item binding that exposes twelve views, among them three ImageViews, a
 * progress bar, a slide button, a transform image view and several containers. A subclass
 * constructor casts each view and passes it in this order, and the constructor forwards the
 * component, root and local field count to ViewDataBinding before storing each view in a final
 * public field. In the implementation shown, headerLayout receives the layout root, so it is the
 * outermost view of the item.
 */
package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
* Base class for data binding layout supers.
*/
public abstract class ThemeItemBinding extends androidx.databinding.ViewDataBinding {
    protected ThemeItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView coverImage
        , androidx.constraintlayout.widget.ConstraintLayout contentLayout
        , android.widget.ImageView iconImage
        , android.widget.ImageView badgeImage
        , android.widget.ImageView previewImage
        , com.welrovan.theme.store.progress.MyProgressBar progressBar
        , android.widget.RelativeLayout headerLayout
        , android.widget.LinearLayout actionLayout
        , com.welrovan.theme.store.TransformSetImageView transformImage
        , com.welrovan.theme.store.SlideButton slideButton
        , android.widget.Button actionButton
        , android.widget.FrameLayout containerLayout
    ) {
        // The views are stored exactly as passed, so a null from the subclass would reach a field
        // declared @NonNull.
        super(_bindingComponent, _root, _localFieldCount);
        this.coverImage = coverImage;
        this.contentLayout = contentLayout;
        this.iconImage = iconImage;
        this.badgeImage = badgeImage;
        this.previewImage = previewImage;
        this.progressBar = progressBar;
        this.headerLayout = headerLayout;
        this.actionLayout = actionLayout;
        this.transformImage = transformImage;
        this.slideButton = slideButton;
        this.actionButton = actionButton;
        this.containerLayout = containerLayout;
    }

    // concrete values
    @NonNull
    public final android.widget.ImageView coverImage;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;

    @NonNull
    public final android.widget.ImageView iconImage;

    @NonNull
    public final android.widget.ImageView badgeImage;

    @NonNull
    public final android.widget.ImageView previewImage;

    @NonNull
    public final com.welrovan.theme.store.progress.MyProgressBar progressBar;

    /**
     * This field holds slot 0 in ThemeItemBindingImpl, the root of the item.
     */
    @NonNull
    public final android.widget.RelativeLayout headerLayout;

    @NonNull
    public final android.widget.LinearLayout actionLayout;

    @NonNull
    public final com.welrovan.theme.store.TransformSetImageView transformImage;

    @NonNull
    public final com.welrovan.theme.store.SlideButton slideButton;

    @NonNull
    public final android.widget.Button actionButton;

    @NonNull
    public final android.widget.FrameLayout containerLayout;
}
