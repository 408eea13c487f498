/*
 * A title bar that inflates its layout into itself through data binding and closes the hosting
 * screen when the bound image is tapped.
 */
package com.welrovan.theme.store.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welrovan.theme.R;
import com.welrovan.theme.databinding.ImageTextBinding;

import kotlin.jvm.internal.Intrinsics;

public final class DetailTitleBar extends RelativeLayout {

    /**
     * Assigned once in the constructor; the inflated layout is already attached to this view
     * because the attach flag passed to inflate is true.
     */
    public ImageTextBinding binding;

    public DetailTitleBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public DetailTitleBar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkNotNullParameter(context, "context");
        ViewDataBinding inflate = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.detail_title_bar_layout, this, true);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(LayoutInflater.from(context), R.layout.detail_title_bar_layout, this, true)");
        ImageTextBinding imageTextBinding = (ImageTextBinding) inflate;
        Intrinsics.checkNotNullParameter(imageTextBinding, "<set-?>");
        binding = imageTextBinding;
        // The click handler keeps the constructor's context and casts it to Activity in
        // finishActivity, so the bar must be created with an Activity context or a tap throws
        // ClassCastException.
        binding.image.setOnClickListener(view -> finishActivity(context, view));
    }

    private static final void finishActivity(Context context, View view) {
        Intrinsics.checkNotNullParameter(context, "$context");
        ((Activity) context).finish();
    }
}
