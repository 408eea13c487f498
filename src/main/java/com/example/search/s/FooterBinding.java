/*
 * Holds the news footer view of layout taboola_news_layout, filled in by the generated binding
 * that DataBindingUtil creates for that layout.
 */
package com.example.search.s;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.search.R;
import com.example.search.view.NewsFooterView;

/**
 * The views of the search screen's footer (layout taboola_news_layout): the news footer.
 */
public abstract class FooterBinding extends ViewDataBinding {
    public final NewsFooterView footerView;

    protected FooterBinding(Object bindingComponent, View root, int localFieldCount, NewsFooterView footerView) {
        super(bindingComponent, root, localFieldCount);
        this.footerView = footerView;
    }

    /**
     * DataBindingUtil builds the layout's binding class and returns it as this type;
     * attachToParent decides whether the root is added to parent.
     */
    public static FooterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.taboola_news_layout, parent, attachToParent);
    }
}
