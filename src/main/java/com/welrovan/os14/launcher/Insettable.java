package com.welrovan.os14.launcher;

import android.graphics.Rect;

/**
 * A view that pads itself for the system bars. The DragLayer hands the window insets to each child
 * that implements it.
 */
public interface Insettable {
    void setInsets(Rect insets);
}
