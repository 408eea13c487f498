/*
 * Finds the recent_apps layout's two app lists and fold button once, at construction, and passes
 * them to RecentAppsBinding; no variables are bound, so a rebind only clears the dirty flag.
 */
package com.example.search.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.R;
import com.example.search.s.RecentAppsBinding;

/**
 * The binding of layout recent_apps: it finds the layout's views once and keeps them.
 */
public class RecentAppsBindingImpl extends RecentAppsBinding {
    /**
     * Ids go to slots 1 to 3; slot 0 is kept for the root, so mapBindings is asked for 4 slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.recent_list, 1);
        sViewsWithIds.put(R.id.more_recent_list, 2);
        sViewsWithIds.put(R.id.recent_apps_expand, 3);
    }

    public RecentAppsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private RecentAppsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, is not passed on: RecentAppsBinding keeps only the two lists and the
        // fold button.
        super(bindingComponent, root, 0, (RecyclerView) bindings[1], (RecyclerView) bindings[2], (ImageView) bindings[3]);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        // Nothing is written to views; clearing the flags ends the pending state that
        // hasPendingBindings reports.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
