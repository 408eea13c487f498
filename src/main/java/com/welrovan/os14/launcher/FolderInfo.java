package com.welrovan.os14.launcher;

import android.content.ContentValues;
import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * A folder on the desktop or in the dock and the shortcuts in it.
 */
public class FolderInfo extends ItemInfo {
    /** Value of the displayMode column that marks the most-used-apps folder. */
    static final int DISPLAY_MODE_MOST_USED = 1;

    /** The shortcuts in the folder. */
    public ArrayList<ShortcutInfo> contents = new ArrayList<ShortcutInfo>();
    /** True when the folder shows an icon set by hand (bitmapIcon) instead of its preview. */
    public boolean customIcon;
    /**
     * Written to the database only when customIcon is also true.
     */
    public Bitmap bitmapIcon;
    /** True for the folder that holds the most used apps. */
    public boolean isMostusefolder;

    /** Told when a shortcut is added to or removed from the folder (Folder and FolderIcon listen). */
    public interface FolderListener {
        /**
         * Called after the item is already in contents.
         */
        void onAdd(ShortcutInfo item);

        void onRemove(ShortcutInfo item);
    }

    private final ArrayList<FolderListener> listeners = new ArrayList<FolderListener>();

    public FolderInfo() {
        itemType = LauncherSettings.BaseLauncherColumns.ITEM_TYPE_FOLDER;
    }

    public void add(ShortcutInfo item) {
        contents.add(item);
        // A copy is iterated so a listener can add or remove listeners during the callback without
        // a ConcurrentModificationException.
        for (FolderListener listener : new ArrayList<FolderListener>(listeners)) {
            listener.onAdd(item);
        }
    }

    /** Takes item out of the folder; animate is a hint for views that show the folder. */
    public void remove(ShortcutInfo item, boolean animate) {
        contents.remove(item);
        // Listeners are told even when item was not in contents and nothing was removed.
        for (FolderListener listener : new ArrayList<FolderListener>(listeners)) {
            listener.onRemove(item);
        }
    }

    public void addListener(FolderListener listener) {
        listeners.add(listener);
    }

    public void removeListener(FolderListener listener) {
        listeners.remove(listener);
    }

    @Override
    void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        // A null title is stored as null, not as an empty string.
        values.put(LauncherSettings.BaseLauncherColumns.TITLE, title == null ? null : title.toString());
        values.put(LauncherSettings.Favorites.DISPLAY_MODE, isMostusefolder ? DISPLAY_MODE_MOST_USED : 0);
        // Icon type and bitmap are written only when both are set; otherwise this method leaves
        // those columns alone.
        if (customIcon && bitmapIcon != null) {
            values.put(LauncherSettings.BaseLauncherColumns.ICON_TYPE, LauncherSettings.Favorites.ICON_TYPE_FOLDER_BITMAP);
            writeBitmap(values, bitmapIcon);
        }
    }

    @Override
    public String toString() {
        return "FolderInfo(id=" + id + " type=" + itemType + " container=" + container + " screen=" + screenId
                + " cellX=" + cellX + " cellY=" + cellY + " spanX=" + spanX + " spanY=" + spanY
                + " title=" + title + " size=" + contents.size() + ")";
    }
}
