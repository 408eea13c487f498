package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A big wallpaper preview (layout_wp_preview_item): image, dimming mask and download progress.
 */
public class LayoutWpPreviewItemBinding extends androidx.databinding.ViewDataBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids are looked up under every root, in slots 1 to 3. The count of 4 must stay one above the
     * highest slot.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id maps to its slot; slot 0 is the root.
        sViewsWithIds.put(com.welrovan.theme.R.id.wp_preview_image, 1);
        sViewsWithIds.put(com.welrovan.theme.R.id.wp_preview_mask, 2);
        sViewsWithIds.put(com.welrovan.theme.R.id.wp_preview_progress, 3);
    }

    @NonNull
    public final android.widget.ImageView previewImage;

    @NonNull
    public final android.view.View placeholder;

    @NonNull
    public final com.welrovan.theme.store.progress.MyProgressBar progressBar;

    /**
     * roots[0] becomes the binding root, so the array must hold at least one view.
     */
    public LayoutWpPreviewItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // 4 slots: the first root and the ids above, looked up under every root.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 4, sIncludes, sViewsWithIds));
    }
    private LayoutWpPreviewItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 0);
        this.previewImage = (android.widget.ImageView) bindings[1];
        this.placeholder = (android.view.View) bindings[2];
        // progressBar is cast to the app's MyProgressBar class, so the layout must declare that
        // class or this cast throws.
        this.progressBar = (com.welrovan.theme.store.progress.MyProgressBar) bindings[3];
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        // Stores this binding on each root, so it can be found from any of them.
        setRootTag(roots);
        // Leaves dirtyFlags at 0x1, so hasPendingBindings stays true until the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Writes under the same lock that hasPendingBindings and executeBindings take.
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
