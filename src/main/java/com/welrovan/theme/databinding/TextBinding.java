package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * The "more" footer of a feed (theme_more_item): one text.
 */
public abstract class TextBinding extends androidx.databinding.ViewDataBinding {
    /**
     * text is the TextView a subclass found. The field is final and set only here.
     */
    protected TextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView text
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.text = text;
    }

    // concrete values
    @NonNull
    public final android.widget.TextView text;
}
