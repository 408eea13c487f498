/*
 * Binds the download button layout. The public constructor maps the view tree into an array of two
 * slots, and the private one casts those slots into the fields of DownloadButtonBinding. No
 * variables or observable fields are bound, so the dirty-flag methods only record whether a rebind
 * has been requested and then cleared.
 */
package com.welrovan.theme.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welrovan.theme.R;
import com.tortadex.views.DownloadProgressButton;

public class DownloadButtonBinding2 extends DownloadButtonBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    public DownloadButtonBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots are requested: sViewsWithIds puts the view with id progressButton in slot 1,
        // and slot 0 becomes bottomLayout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private DownloadButtonBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0], (DownloadProgressButton) bindings[1]);
        this.bottomLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Starts at -1 and is set to 1 by invalidateAll during construction. It is cleared to 0 once
     * executeBindings runs, and any nonzero value counts as pending.
     */
    private long mDirtyFlags = -1;

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progressButton, 1);
    }

}
