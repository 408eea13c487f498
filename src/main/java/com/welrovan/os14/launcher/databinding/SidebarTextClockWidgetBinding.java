/*
 * Gives typed access to a sidebar clock widget's container and its two text views, which a
 * subclass supplies once through the constructor and which stay fixed afterwards.
 */
package com.welrovan.os14.launcher.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SidebarTextClockWidgetBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout digitalParent;
    @NonNull
    public final TextView sidebarClockDayWeek;
    @NonNull
    public final TextView sidebarClockTime;

    /**
     * The views arrive as container, sidebarClockDayWeek, then sidebarClockTime; the two TextViews
     * share a type, so swapped arguments would still compile.
     */
    protected SidebarTextClockWidgetBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout digitalParent, TextView sidebarClockDayWeek, TextView sidebarClockTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.digitalParent = digitalParent;
        this.sidebarClockDayWeek = sidebarClockDayWeek;
        this.sidebarClockTime = sidebarClockTime;
    }
}
