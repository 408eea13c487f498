/*
 * Gives typed access to the tab bar and pager of the mine screen layout. The public constructor
 * runs one mapBindings walk into three slots: root, tab and pager. The private constructor casts
 * slots 1 and 2 into final fields, clears the root's tag and marks the binding dirty. Nothing is
 * bound from data, so executeBindings only resets dirtyFlags.
 */
package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The "mine" screen (mine_tab_activity): tab bar and pages.
 */
public class MineTabActivityBinding extends androidx.databinding.ViewDataBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id maps to its slot; slot 0 is the root.
        sViewsWithIds.put(com.welrovan.theme.R.id.tab, 1);
        // These slot numbers fix the indexes read in the private constructor. Adding an id means
        // raising the slot count of 3 as well.
        sViewsWithIds.put(com.welrovan.theme.R.id.pager, 2);
    }

    @NonNull
    public final com.welrovan.theme.store.ThemeTab tabBar;

    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    public MineTabActivityBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root and the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MineTabActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields are registered, so onFieldChange never has a field to handle.
        super(bindingComponent, root, 0);
        this.tabBar = (com.welrovan.theme.store.ThemeTab) bindings[1];
        this.viewPager = (androidx.viewpager.widget.ViewPager) bindings[2];
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets dirtyFlags to 0x1 and requests a rebind, so hasPendingBindings reports true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so only the pending state is cleared.
            dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
