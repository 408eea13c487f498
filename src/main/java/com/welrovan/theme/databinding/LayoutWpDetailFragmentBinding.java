/*
 * Binds the wallpaper detail fragment layout by finding its root and four views with ids in one
 * mapBindings walk, then handing the four views to the WallpaperDetailBinding constructor. The
 * public constructor builds the slot array. The private one spreads the array out, tags the root
 * and marks the binding dirty. No variables or observable fields exist, so the dirty-flag cycle
 * only records that a rebind is pending, and executeBindings clears it.
 */
package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds layout_wp_detail_fragment; it has no variables or expressions.
 */
public class LayoutWpDetailFragmentBinding extends WallpaperDetailBinding  {

    /**
     * No included layouts are passed to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id maps to its slot; slot 0 is the root.
        sViewsWithIds.put(com.welrovan.theme.R.id.wp_detail_name, 1);
        sViewsWithIds.put(com.welrovan.theme.R.id.wp_detail_like_icon, 2);
        sViewsWithIds.put(com.welrovan.theme.R.id.wp_detail_like_count, 3);
        sViewsWithIds.put(com.welrovan.theme.R.id.wp_detail_related_list, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public LayoutWpDetailFragmentBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root and the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutWpDetailFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 4 are cast in the id order of the static block. A view of another type at any
        // of these ids fails here with a ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        // The root LinearLayout is kept privately and is not among the views given to the
        // superclass.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag the root view carried in the layout before setRootTag claims the root for
        // this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0 stands for the whole layout. For example, after construction dirtyFlags
                // is 0x1, so hasPendingBindings returns true until executeBindings resets it to 0.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
