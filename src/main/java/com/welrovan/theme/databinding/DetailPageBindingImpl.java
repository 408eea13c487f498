/*
 * Builds a DetailPageBinding over a layout whose root is a CoordinatorLayout. The public
 * constructor asks mapBindings for a 16-slot array, and the private constructor hands slots 1 to
 * 15 to the superclass in its parameter order and keeps slot 0 as the root. There are no variables
 * or observed fields, so the only state is dirtyFlags. invalidateAll sets it to 0x1 and requests a
 * rebind, hasPendingBindings reports whether it is nonzero, and executeBindings clears it.
 */
package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class DetailPageBindingImpl extends DetailPageBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Fifteen id-to-slot entries plus the root slot 0 give the array size of 16. Changing a
        // slot value here moves a view to another field unless the matching cast below changes
        // with it.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131297106, 1);
        sViewsWithIds.put(2131298333, 2);
        sViewsWithIds.put(2131298338, 3);
        sViewsWithIds.put(2131298346, 4);
        sViewsWithIds.put(2131297338, 5);
        sViewsWithIds.put(2131297336, 6);
        sViewsWithIds.put(2131297824, 7);
        sViewsWithIds.put(2131297825, 8);
        sViewsWithIds.put(2131296673, 9);
        sViewsWithIds.put(2131296278, 10);
        sViewsWithIds.put(2131298365, 11);
        sViewsWithIds.put(2131296855, 12);
        sViewsWithIds.put(2131296816, 13);
        sViewsWithIds.put(2131296680, 14);
        sViewsWithIds.put(2131297733, 15);
    }
    // views
    @NonNull
    private final CoordinatorLayout rootLayout;

    public DetailPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private DetailPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parameters follow the superclass order, not slot order. For example, slot 10 feeds
        // appBarLayout, slot 1 feeds detailList and slot 15 feeds downloadButton.
        super(bindingComponent, root, 0
                , (com.welrovan.theme.store.view.ThemeAppBarLayout) bindings[10]
                , (androidx.recyclerview.widget.RecyclerView) bindings[9]
                , (android.widget.LinearLayout) bindings[14]
                , (com.welrovan.theme.store.view.MaskView) bindings[13]
                , (android.view.View) bindings[12]
                , (com.welrovan.theme.store.view.CustomRecyclerView) bindings[1]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (com.tortadex.views.DownloadProgressButton) bindings[15]
                , (android.view.View) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (com.welrovan.theme.store.view.DetailTitleBar) bindings[11]
        );
        // The root is not in sViewsWithIds, yet mapBindings still returns it at slot 0, so it is
        // read from there.
        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        // setRootTag attaches this binding to root so it can be found from the view later; it runs
        // before invalidateAll, so the rebind request is made by a fully wired binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock pairs with the one in hasPendingBindings and executeBindings, so a flag written
        // on one thread is seen on another. requestRebind runs outside it.
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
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
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
