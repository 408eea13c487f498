/*
 * Holds the top-sites card's root view and its site grid, filled in by the generated binding that
 * DataBindingUtil creates for layout top_sites.
 */
package com.example.search.s;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.R;

/**
 * The views of the search screen's top-sites card (layout top_sites): the card and its site grid.
 */
public abstract class HotSitesBinding extends ViewDataBinding {
    /**
     * The layout's root view itself, so hiding it hides the whole card.
     */
    public final View container;
    public final RecyclerView siteList;

    protected HotSitesBinding(Object bindingComponent, View root, int localFieldCount, View container,
            RecyclerView siteList) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.siteList = siteList;
    }

    /**
     * Returns the layout's generated binding as this type; with attachToParent false the caller
     * adds the root itself.
     */
    public static HotSitesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.top_sites, parent, attachToParent);
    }
}
