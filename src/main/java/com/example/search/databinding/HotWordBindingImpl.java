/*
 * Finds the hot_word layout's six views once, at construction, and hands them with the root to
 * HotWordsBinding; no variables are bound, so a rebind only clears the dirty flag.
 */
package com.example.search.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.R;
import com.example.search.s.HotWordsBinding;

/**
 * The binding of layout hot_word: it finds the layout's views once and keeps them.
 */
public class HotWordBindingImpl extends HotWordsBinding {
    /**
     * Ids fill slots 1 to 6 of the bindings array, one per id; slot 0 is the root, so mapBindings
     * needs 7 slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * All bits set: the binding stays pending until the first executeBindings.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.hot_word_content, 1);
        sViewsWithIds.put(R.id.hot_word_placeholder, 2);
        sViewsWithIds.put(R.id.hot_word_loading, 3);
        sViewsWithIds.put(R.id.hot_word_refresh_icon, 4);
        sViewsWithIds.put(R.id.btn_refresh, 5);
        sViewsWithIds.put(R.id.hot_word_list, 6);
    }

    public HotWordBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private HotWordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root in slot 0 becomes the container; the rest follow the id order above, so
        // btn_refresh fills refreshButton and hot_word_list fills the list.
        super(bindingComponent, root, 0, (View) bindings[0], (View) bindings[1], (View) bindings[2], (View) bindings[3], (View) bindings[4], (View) bindings[5], (RecyclerView) bindings[6]);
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
        // Any variable id is accepted and its value dropped, as there is nothing to store.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
