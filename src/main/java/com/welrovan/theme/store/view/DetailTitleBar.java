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

import f.p.c.j_2;

/**
 * Title bar whose image acts as a back button. It must be inflated with an Activity context.
 */
public final class DetailTitleBar extends RelativeLayout {

    public ImageTextBinding binding;

    public DetailTitleBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        j_2.e(context, "context");
    }

    public DetailTitleBar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        j_2.e(context, "context");
        // Inflating with attachToRoot true adds the layout as this view's child, so the binding's
        // root belongs to this view.
        ViewDataBinding inflate = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.detail_title_bar_layout, this, true);
        j_2.d(inflate, "inflate(LayoutInflater.from(context), R.layout.detail_title_bar_layout, this, true)");
        ImageTextBinding imageTextBinding = (ImageTextBinding) inflate;
        j_2.e(imageTextBinding, "<set-?>");
        binding = imageTextBinding;
        binding.image.setOnClickListener(view -> finishActivity(context, view));
    }

    /**
     * The cast fails if the view was created with a non-Activity context, such as the application
     * context.
     */
    private static final void finishActivity(Context context, View view) {
        j_2.e(context, "$context");
        ((Activity) context).finish();
    }
}
