package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Builds a ThemeItemBinding whose layout root is a RelativeLayout, with no variables. mapBindings
 * fills twelve slots: eleven from the id map and the root at slot 0. Slot 0 is handed to the
 * superclass as headerLayout, so no separate root field is kept. The constructor clears that
 * view's tag, attaches the binding with setRootTag and calls invalidateAll, leaving dirtyFlags at
 * 0x1 until executeBindings sets it to 0.
 */
public class ThemeItemBindingImpl extends ThemeItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eleven entries plus the root give the size of 12 below; adding a view needs a new entry,
        // a larger size and a new cast.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131298044, 1);
        sViewsWithIds.put(2131296506, 2);
        sViewsWithIds.put(2131297698, 3);
        sViewsWithIds.put(2131298564, 4);
        sViewsWithIds.put(2131298154, 5);
        sViewsWithIds.put(2131296901, 6);
        sViewsWithIds.put(2131297700, 7);
        sViewsWithIds.put(2131298565, 8);
        sViewsWithIds.put(2131297734, 9);
        sViewsWithIds.put(2131296467, 10);
        sViewsWithIds.put(2131298040, 11);
    }

    public ThemeItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ThemeItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example of the mapping: slot 10 becomes coverImage, slot 1 becomes transformImage, slot
        // 9 is cast to MyProgressBar and slot 0, the root, becomes headerLayout.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (com.welrovan.theme.store.progress.MyProgressBar) bindings[9]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[11]
            , (com.welrovan.theme.store.TransformSetImageView) bindings[1]
            , (com.welrovan.theme.store.SlideButton) bindings[5]
            , (android.widget.Button) bindings[4]
            , (android.widget.FrameLayout) bindings[8]
            );
        // headerLayout is the root, so clearing its tag clears the root tag.
        this.headerLayout.setTag(null);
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
