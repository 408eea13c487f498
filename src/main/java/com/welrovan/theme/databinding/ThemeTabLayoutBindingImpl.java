package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds a FrameLayout-rooted tab layout to the five view parameters of PlayWallpaperBinding, with
 * no binding variables. mapBindings fills six slots from the five-entry id map plus root slot 0.
 * The constructor passes slots 1 to 5 to the superclass, keeps slot 0 in rootLayout, clears the
 * root's tag, attaches the binding and then calls invalidateAll. dirtyFlags is the only state: 0x1
 * after construction, 0 after executeBindings.
 */
public class ThemeTabLayoutBindingImpl extends PlayWallpaperBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers assigned here are what the casts below read; for example, the key at slot 1
        // must name a ThemeTab view, or its cast fails.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131297216, 1);
        sViewsWithIds.put(2131298557, 2);
        sViewsWithIds.put(2131298559, 3);
        sViewsWithIds.put(2131298519, 4);
        sViewsWithIds.put(2131298536, 5);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public ThemeTabLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ThemeTabLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Superclass order is tab, pager, then three images. The pager comes from slot 4 and the
        // images from slots 5, 2 and 3, in that sequence.
        super(bindingComponent, root, 0
            , (com.welrovan.theme.store.ThemeTab) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the all-ones starting value with the single flag 0x1, which is the only bit any
        // code here sets.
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
            dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
