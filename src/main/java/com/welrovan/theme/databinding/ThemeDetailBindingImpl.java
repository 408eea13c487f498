/*
 * Binds the wallpaper detail activity layout by collecting its root and four views with ids into
 * five slots in one mapBindings walk, then handing all five to
 * LayoutWallpaperNewDetailActivityBinding. The root slot becomes contentLayout, and slots 1 to 4
 * become the top bar, header list, bottom pager and preview pager. invalidateAll marks a rebind as
 * pending, and executeBindings just clears it.
 */
package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds layout_wallpaper_new_detail_activity; it has no variables or expressions.
 */
public class ThemeDetailBindingImpl extends LayoutWallpaperNewDetailActivityBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id maps to its slot; slot 0 is the root.
        sViewsWithIds.put(com.welrovan.theme.R.id.wp_detail_top_bar, 1);
        sViewsWithIds.put(com.welrovan.theme.R.id.wp_detail_header_list, 2);
        sViewsWithIds.put(com.welrovan.theme.R.id.wp_detail_bottom_pager, 3);
        // Slot 3 is the bottom pager and slot 4 the preview pager, and the constructor relies on
        // this order. Swapping the two numbers would swap the two ViewPager2 fields without any
        // cast error.
        sViewsWithIds.put(com.welrovan.theme.R.id.wp_detail_preview_pager, 4);
    }

    public ThemeDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root and the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ThemeDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.viewpager2.widget.ViewPager2) bindings[3]
            , (androidx.viewpager2.widget.ViewPager2) bindings[4]
            );
        // contentLayout is the root view in slot 0, so this clears the root's tag. Here the root
        // is a public superclass field rather than a private one.
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Starts with flag 0x1 set, so a first rebind is pending.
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
