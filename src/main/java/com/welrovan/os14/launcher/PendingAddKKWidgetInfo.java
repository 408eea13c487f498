package com.welrovan.os14.launcher;

import android.os.Parcelable;

import com.welrovan.os14.launcher.widget.PendingAddWidgetInfo;

/**
 * One of the launcher's own widgets being dropped onto the desktop; it waits here while its setup
 * screen runs.
 */
public class PendingAddKKWidgetInfo extends PendingAddWidgetInfo {
    /** Mime type and data of the setup result, if the drop carried one. */
    String mimeType;
    Parcelable configurationData;

    /**
     * The Parcelable is held by reference, not copied, so later changes made to that object are
     * visible through this field.
     */
    public PendingAddKKWidgetInfo(LauncherAppWidgetInfo widgetInfo, String dataMimeType, Parcelable data) {
        super(widgetInfo);
        this.mimeType = dataMimeType;
        this.configurationData = data;
    }
}
