package com.welrovan.os14.launcher;

import android.content.ComponentName;
import android.content.ContentValues;

/**
 * A widget on the desktop: a system app widget (itemType 4) or one of the launcher's own (itemType
 * 5, whose appWidgetId names the kind, e.g. 8087, 8090).
 */
public class LauncherAppWidgetInfo extends ItemInfo {
    /** The id the widget host gave it, or the launcher's own widget number; -1 when none. */
    public int appWidgetId = -1;
    public ComponentName providerName;

    /**
     * Everything else keeps ItemInfo's defaults until the loader or the caller sets it.
     */
    public LauncherAppWidgetInfo(int appWidgetId, int itemType) {
        this.appWidgetId = appWidgetId;
        this.itemType = itemType;
    }

    @Override
    void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        values.put(LauncherSettings.Favorites.APPWIDGET_ID, appWidgetId);
        // When no provider is known, the provider column is left out of the values altogether, not
        // written as null.
        if (providerName != null) {
            values.put(LauncherSettings.Favorites.APPWIDGET_PROVIDER, providerName.flattenToString());
        }
    }

    @Override
    public String toString() {
        return "AppWidget(id=" + appWidgetId + ")";
    }
}
