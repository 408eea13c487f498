package com.example.search.s;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.R;

/**
 * The views of the search screen's hot-words card (layout hot_word): the card, its word grid, the
 * placeholder shown before the words, the loading spinner and the refresh button with its icon.
 */
public abstract class HotWordsBinding extends ViewDataBinding {
    public final View container;
    public final View contentView;
    /**
     * Shown until PrepareHotWordsRunnable hides it and shows contentView.
     */
    public final View placeholderView;
    public final View loadingView;
    public final View refreshIcon;
    public final View refreshButton;
    public final RecyclerView hotWordList;

    protected HotWordsBinding(Object bindingComponent, View root, int localFieldCount, View container, View contentView,
            View placeholderView, View loadingView, View refreshIcon, View refreshButton, RecyclerView hotWordList) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.contentView = contentView;
        this.placeholderView = placeholderView;
        this.loadingView = loadingView;
        this.refreshIcon = refreshIcon;
        this.refreshButton = refreshButton;
        this.hotWordList = hotWordList;
    }

    public static HotWordsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout's binding must be a HotWordsBinding, or the implicit cast throws a
        // ClassCastException.
        return DataBindingUtil.inflate(inflater, R.layout.hot_word, parent, attachToParent);
    }
}
