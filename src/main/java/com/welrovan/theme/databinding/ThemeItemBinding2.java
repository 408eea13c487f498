/*
 * Binds the theme list item layout into AbstractThemeItemBinding. The public constructor asks
 * ViewDataBinding.mapBindings for eight slots, and the private one casts each slot to its view
 * type. It hands seven of them to the parent and keeps slot 0 as the root ConstraintLayout.
 * Nothing is bound to data: setVariable accepts every id and onFieldChange reports no change.
 */
package com.welrovan.theme.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welrovan.theme.R;
import com.tortadex.views.RoundImageView;

public class ThemeItemBinding2 extends AbstractThemeItemBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final ConstraintLayout rootLayout;

    public ThemeItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private ThemeItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Slot numbers come from the static block, not from the parameter order. For example,
        // actionLayout is slot 3 and subtitleText is slot 4, so moving an id there means changing
        // the matching cast here.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[3], (RoundImageView) bindings[1]
                , (ImageView) bindings[2], (LinearLayout) bindings[5]
                , (ImageView) bindings[6], (TextView) bindings[7]
                , (TextView) bindings[4]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Holds -1 until invalidateAll sets it to 1 in the constructor. executeBindings resets it to
     * 0, which is the value hasPendingBindings checks.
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
        // requestRebind schedules executeBindings rather than running it at once.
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
        sViewsWithIds.put(R.id.thumbnailImage, 1);
        sViewsWithIds.put(R.id.iconImage, 2);
        sViewsWithIds.put(R.id.actionLayout, 3);
        sViewsWithIds.put(R.id.subtitleText, 4);
        sViewsWithIds.put(R.id.detailLayout, 5);
        sViewsWithIds.put(R.id.statusImage, 6);
        sViewsWithIds.put(R.id.titleText, 7);
    }

}
