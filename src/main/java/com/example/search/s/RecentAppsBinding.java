package com.example.search.s;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.R;

/**
 * The views of the search screen's recent-apps card (layout recent_apps): the first row of apps,
 * the rest that folds out, and the fold button.
 */
public abstract class RecentAppsBinding extends ViewDataBinding {
    public final RecyclerView recentList;
    /**
     * Holds the apps past the first row. It folds out under expandButton.
     */
    public final RecyclerView moreRecentList;
    public final ImageView expandButton;

    protected RecentAppsBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recentList,
            RecyclerView moreRecentList, ImageView expandButton) {
        super(bindingComponent, root, localFieldCount);
        this.recentList = recentList;
        this.moreRecentList = moreRecentList;
        this.expandButton = expandButton;
    }

    public static RecentAppsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout's binding must be a RecentAppsBinding, or the implicit cast throws a
        // ClassCastException.
        return DataBindingUtil.inflate(inflater, R.layout.recent_apps, parent, attachToParent);
    }
}
