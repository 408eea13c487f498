/*
 * Binds the theme preview layout's views to public fields and has no data expressions. The public
 * constructor has the library's mapBindings walk the inflated tree and fill an 11-slot array using
 * the id-to-slot table built in the static block. The private constructor casts each slot to its
 * field, retags the root and calls invalidateAll. That sets one dirty bit and schedules a rebind,
 * after which executeBindings only zeroes the flag, so hasPendingBindings turns false.
 */
package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The theme preview screen (theme_preview_layout): wallpaper, top bar, icon grid, customize and apply buttons, and the customize panel's container.
 */
public class ThemePreviewLayoutBinding extends androidx.databinding.ViewDataBinding  {

    /**
     * No included layouts, so mapBindings gets null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id maps to its slot; slot 0 is the root.
        sViewsWithIds.put(com.welrovan.theme.R.id.preview_wallpaper_image, 1);
        sViewsWithIds.put(com.welrovan.theme.R.id.preview_top_bar, 2);
        sViewsWithIds.put(com.welrovan.theme.R.id.preview_back, 3);
        sViewsWithIds.put(com.welrovan.theme.R.id.preview_theme_name, 4);
        sViewsWithIds.put(com.welrovan.theme.R.id.preview_like_icon, 5);
        sViewsWithIds.put(com.welrovan.theme.R.id.preview_like_count, 6);
        sViewsWithIds.put(com.welrovan.theme.R.id.preview_icon_list, 7);
        sViewsWithIds.put(com.welrovan.theme.R.id.preview_customize, 8);
        sViewsWithIds.put(com.welrovan.theme.R.id.preview_apply, 9);
        // Slot 10 is the highest; the slot count given to mapBindings must stay one above it, so
        // adding an id here means raising 11 in the constructor.
        sViewsWithIds.put(com.welrovan.theme.R.id.config_container, 10);
    }

    @NonNull
    public final android.widget.ImageView ivWallpaper;

    @NonNull
    public final android.widget.LinearLayout topBar;

    @NonNull
    public final android.widget.ImageView btnBack;

    @NonNull
    public final android.widget.TextView tvThemeName;

    @NonNull
    public final android.widget.ImageView ivLike;

    @NonNull
    public final android.widget.TextView tvLikeNum;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvPreview;

    @NonNull
    public final android.widget.Button btnCustomize;

    @NonNull
    public final android.widget.Button btnApply;

    @NonNull
    public final android.widget.FrameLayout configContainer;

    public ThemePreviewLayoutBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root and the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ThemePreviewLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing observable is tracked, which is why onFieldChange has no
        // cases.
        super(bindingComponent, root, 0);
        // Slot numbers must match the static table; each cast throws ClassCastException if the
        // view under that id has another type.
        this.ivWallpaper = (android.widget.ImageView) bindings[1];
        this.topBar = (android.widget.LinearLayout) bindings[2];
        this.btnBack = (android.widget.ImageView) bindings[3];
        this.tvThemeName = (android.widget.TextView) bindings[4];
        this.ivLike = (android.widget.ImageView) bindings[5];
        this.tvLikeNum = (android.widget.TextView) bindings[6];
        this.rvPreview = (androidx.recyclerview.widget.RecyclerView) bindings[7];
        this.btnCustomize = (android.widget.Button) bindings[8];
        this.btnApply = (android.widget.Button) bindings[9];
        this.configContainer = (android.widget.FrameLayout) bindings[10];
        ((android.widget.RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used; setting it replaces the initial all-ones value, and
                // requestRebind then schedules executeBindings instead of running it here.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A set bit means executeBindings has not run since the last invalidateAll; the read
            // holds the same lock as the writers.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables: every id is answered true and the object is dropped.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // With no observed fields, a change never requests a rebind.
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
