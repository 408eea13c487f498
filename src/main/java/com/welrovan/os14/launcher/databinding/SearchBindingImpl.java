/*
 * Fills SearchBinding's fields from an inflated view tree through the data binding library's
 * mapBindings, and keeps a dirty-flag word that tracks whether a rebind is pending. The layout
 * declares no variables and no observed fields, so a binding pass only clears that word.
 */
package com.welrovan.os14.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.R;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.search.view.ObservableNestedScrollView;
import com.welrovan.os14.slidingmenu.lib.BlurConstraintLayout;

public class SearchBindingImpl extends SearchBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set, so a new binding counts as pending until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(2131297957, 2);
        sViewsWithIds.put(2131297985, 3);
        sViewsWithIds.put(R.id.home, 4);
        sViewsWithIds.put(2131296555, 5);
        sViewsWithIds.put(2131297969, 6);
        sViewsWithIds.put(2131298418, 7);
        sViewsWithIds.put(2131298414, 8);
        sViewsWithIds.put(2131297118, 9);
        sViewsWithIds.put(2131298416, 10);
        sViewsWithIds.put(2131298415, 11);
        sViewsWithIds.put(2131298417, 12);
        sViewsWithIds.put(com.inmobi.ads.R.id.bottom, 13);
        sViewsWithIds.put(2131297953, 14);
    }

    public SearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the size of the bindings array, slots 0 to 14. Slots 0 and 1 are absent from the
        // id table, so mapBindings fills them from the layout's tagged views; these become parent
        // and searchContainer.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }

    private SearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (View) bindings[13], (LinearLayout) bindings[5], (View) bindings[9], (ObservableNestedScrollView) bindings[4], (BlurConstraintLayout) bindings[0], (RelativeLayout) bindings[1], (FrameLayout) bindings[14], (View) bindings[2], (LinearLayout) bindings[6], (View) bindings[3], (EditText) bindings[8], (ImageView) bindings[11], (ImageView) bindings[10], (ImageView) bindings[12], (ImageView) bindings[7]);
        // Clears the tags that mapBindings used to find these two views, so they no longer carry
        // binding markers.
        this.parent.setTag(null);
        this.searchContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // 1 is the only flag bit in use. Setting it and calling requestRebind schedules
            // executeBindings, which resets the word to 0.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
