package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * One icon shape choice (icon_shape_item): a radio button with the shape above its name.
 */
public abstract class IconShapeItemBinding extends androidx.databinding.ViewDataBinding {
    /**
     * Subclasses pass the radio button found in the inflated layout; it is declared never null.
     */
    protected IconShapeItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RadioButton radioButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.radioButton = radioButton;
    }

    // concrete values
    @NonNull
    public final android.widget.RadioButton radioButton;
}
