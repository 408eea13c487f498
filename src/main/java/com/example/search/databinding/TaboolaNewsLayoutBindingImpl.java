/*
 * Finds the taboola_news_layout layout's news footer once, at construction, and passes it to
 * FooterBinding; no variables are bound, so a rebind only clears the dirty flag.
 */
package com.example.search.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.example.search.R;
import com.example.search.s.FooterBinding;
import com.example.search.view.NewsFooterView;

/**
 * The binding of layout taboola_news_layout: it finds the layout's views once and keeps them.
 */
public class TaboolaNewsLayoutBindingImpl extends FooterBinding {
    /**
     * Maps the footer id to slot 1; slot 0 stays for the root, hence 2 slots for 1 id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.news_footer, 1);
    }

    public TaboolaNewsLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private TaboolaNewsLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only the footer is passed on; the root in slot 0 is still reachable through getRoot.
        super(bindingComponent, root, 0, (NewsFooterView) bindings[1]);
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
        // Marks the binding dirty before asking for a rebind, which later runs executeBindings.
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
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
