package com.example.search.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of the card manager screen (layout card_manager): its toolbar and the card list.
 */
public abstract class CardManagerBinding extends ViewDataBinding {
    public final Toolbar toolbar;
    public final RecyclerView recyclerView;

    /**
     * The subclass passes the views it found in the layout. The fields are final, so they never
     * change afterwards.
     */
    protected CardManagerBinding(Object bindingComponent, View root, int localFieldCount, Toolbar toolbar,
            RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.recyclerView = recyclerView;
    }
}
