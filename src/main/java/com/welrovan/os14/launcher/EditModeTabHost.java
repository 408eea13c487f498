package com.welrovan.os14.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The host of the edit-mode "add" tray, which holds the EditModePagedView.
 */
public class EditModeTabHost extends FrameLayout {
    /**
     * Rows of the tray's grid: 4, or 3 on screens shorter than 16:9, which EditModePagedView sets
     * when it first measures.
     */
    public static int APPS_ROW_NUMS = 4;

    /**
     * The row count above is a static shared by every host. This constructor never resets it.
     */
    public EditModeTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
