/*
 * A data binding that holds no variables and observes no fields; it only records whether a binding
 * pass is due. Construction invalidates it, executeBindings resets the flag to 0, and
 * hasPendingBindings reports true until then. setVariable returns true for any id without keeping
 * the value.
 */
package com.tortadex.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The binding of layout wallpaper_view (the live wallpaper view). No code reads views through it, so it keeps only
 * the root.
 */
public class WallpaperViewBindingImpl extends ViewDataBinding {
    /**
     * Starts with all bits set; invalidateAll replaces this with 1.
     */
    private long mDirtyFlags = -1;

    public WallpaperViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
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
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
