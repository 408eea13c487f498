/*
 * Wraps a picked widget as a pending desktop drop, copying its item type, provider component and
 * sizes, so code that handles any PendingAddItemInfo can place it.
 */
package com.welrovan.os14.launcher.widget;

import com.welrovan.os14.launcher.LauncherAppWidgetInfo;
import com.welrovan.os14.launcher.PendingAddItemInfo;

/**
 * A widget picked to be dropped onto the desktop.
 */
public class PendingAddWidgetInfo extends PendingAddItemInfo {
    /** The widget to add. */
    public LauncherAppWidgetInfo widgetInfo;

    /**
     * widgetInfo must not be null; the fields are copied once, so later span changes on the widget
     * are not seen here.
     */
    public PendingAddWidgetInfo(LauncherAppWidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
        this.itemType = widgetInfo.itemType;
        this.componentName = widgetInfo.providerName;
        this.spanX = widgetInfo.spanX;
        this.spanY = widgetInfo.spanY;
        this.minSpanX = widgetInfo.minSpanX;
        this.minSpanY = widgetInfo.minSpanY;
    }
}
