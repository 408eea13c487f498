package com.example.search.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A grid whose list, when its height is wrap_content, takes the height of all its rows (the
 * RecyclerView's auto-measure), so it can sit inside a scrolling card.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        // Adds nothing to GridLayoutManager; the full height comes from RecyclerView's own
        // measuring.
        super(context, spanCount);
    }
}
