/*
 * Concrete binding for the store tab screen: mapBindings collects the root and six ids into a
 * 7-slot array, and the private constructor passes slots 1 to 6 to ThemeTabBinding, casting slot 1
 * to the store's ThemeTab widget and slot 2 to a ViewPager, and keeps slot 0 as a FrameLayout
 * root. One dirty bit is set by invalidateAll, cleared by executeBindings and read by
 * hasPendingBindings.
 */
package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds theme_tab_activity; it has no variables or expressions.
 */
public class ThemeTabActivityBinding extends ThemeTabBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id maps to its slot; slot 0 is the root.
        sViewsWithIds.put(com.welrovan.theme.R.id.theme_tab_bar, 1);
        sViewsWithIds.put(com.welrovan.theme.R.id.theme_view_pager, 2);
        sViewsWithIds.put(com.welrovan.theme.R.id.theme_action_button, 3);
        sViewsWithIds.put(com.welrovan.theme.R.id.theme_search_button, 4);
        sViewsWithIds.put(com.welrovan.theme.R.id.theme_guide_button, 5);
        // Slot 6 is the highest, so the constructor's slot count is 7; a new id needs both
        // changed.
        sViewsWithIds.put(com.welrovan.theme.R.id.theme_settings_button, 6);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public ThemeTabActivityBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root and the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ThemeTabActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // These casts must follow ThemeTabBinding's parameter order: tab bar, pager, then the
        // action, search, guide and settings buttons.
        super(bindingComponent, root, 0
            , (com.welrovan.theme.store.ThemeTab) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the root's tag before setRootTag ties this binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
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
            // Stays true from construction until the scheduled executeBindings has run.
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
        // No observable fields, so nothing here triggers a rebind.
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
