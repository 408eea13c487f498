package com.welrovan.os14.launcher;

import android.content.ComponentName;

/**
 * An item picked (e.g. from the widget list) to be dropped and added, not yet saved.
 */
public class PendingAddItemInfo extends ItemInfo {
    /** The component the item comes from. */
    public ComponentName componentName;
}
