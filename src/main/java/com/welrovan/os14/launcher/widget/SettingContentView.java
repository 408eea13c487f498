package com.welrovan.os14.launcher.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Content frame of a settings dialog under a translucent status bar: it keeps its children
 * clear of the status bar by fitting the system windows.
 */
public class SettingContentView extends FrameLayout {

    public SettingContentView(Context context) {
        super(context);
        // Pads the children by the system window insets, so content starts below the status bar.
        setFitsSystemWindows(true);
    }
}
