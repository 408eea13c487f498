package com.welrovan.os14.widget.freestyle.util;

import android.content.ComponentName;

/**
 * One app placed in a free-style widget: its slot and the activity it starts.
 */
public class FreeStyleAppInfo {
    public int position;
    public ComponentName componentName;

    /**
     * No checks are made: componentName may be null and position can be any int.
     */
    public FreeStyleAppInfo(int position, ComponentName componentName) {
        this.position = position;
        this.componentName = componentName;
    }
}
