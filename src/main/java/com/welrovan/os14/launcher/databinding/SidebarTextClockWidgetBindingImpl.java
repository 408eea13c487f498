/*
 * Builds the sidebar clock binding from an inflated view. mapBindings collects three views into an
 * array, and the private constructor casts each slot into its field. A dirty-flag word tracks
 * pending rebinds; since the layout has no variables, a binding pass only clears it.
 */
package com.welrovan.os14.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class SidebarTextClockWidgetBindingImpl extends SidebarTextClockWidgetBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Begins at -1, so hasPendingBindings reports true before the first binding pass.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(2131298142, 1);
        sViewsWithIds.put(2131298141, 2);
    }

    public SidebarTextClockWidgetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 3 slots: slot 0 is the tagged root LinearLayout, and slots 1 and 2 come from
        // the id table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private SidebarTextClockWidgetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 goes to sidebarClockDayWeek and slot 1 to sidebarClockTime, matching the indices
        // put in the table.
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (TextView) bindings[2], (TextView) bindings[1]);
        this.digitalParent.setTag(null);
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
