/*
 * Binds a card layout that has no binding variables, exposing five child views through the fields
 * of WallpaperItemBinding and keeping the CardView root privately. The public constructor has
 * mapBindings fill a six-slot array, the private one routes slots 1 to 5 into the superclass and
 * slot 0 into rootLayout, then calls invalidateAll. From then on dirtyFlags is 0x1, and
 * hasPendingBindings stays true until executeBindings resets it to 0.
 */
package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CardItemBindingImpl extends WallpaperItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Keys are view ids that mapBindings looks for in the inflated tree, and values are the
        // array slots that receive the matching views; five entries plus root slot 0 give the size
        // 6 passed below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131298546, 1);
        sViewsWithIds.put(2131297727, 2);
        sViewsWithIds.put(2131298550, 3);
        sViewsWithIds.put(2131297335, 4);
        sViewsWithIds.put(2131297337, 5);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView rootLayout;

    public CardItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CardItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast reads the slot that the map above assigned. Slot 4 comes first only because
        // its view belongs in the superclass's first view parameter, and a view of another type at
        // any slot makes its cast throw.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            );
        this.rootLayout = (androidx.cardview.widget.CardView) bindings[0];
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
        // No view reads a variable, so running the bindings only marks the state clean.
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
