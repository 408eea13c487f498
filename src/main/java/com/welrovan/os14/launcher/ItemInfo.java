package com.welrovan.os14.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.welrovan.os14.launcher.compat.UserHandleCompat;
import com.welrovan.os14.launcher.util.ComponentKey;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Something placed in the launcher (app, shortcut, folder, widget) with its place and size, as it
 * is kept in the favorites table.
 */
public class ItemInfo {
    public static final int NO_ID = -1;

    /** Row id in the favorites table; -1 while the item is not saved. */
    public long id = NO_ID;
    /** One of the LauncherSettings.Favorites.ITEM_TYPE_* values. */
    public int itemType;
    /** -100 desktop, -101 dock, or the id of the folder holding the item. */
    public long container = NO_ID;
    public long screenId = -1;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    public int minSpanX = 1;
    public int minSpanY = 1;
    public CharSequence title;
    public UserHandleCompat user;
    /** Set when the item's place changed in memory and its row still has to be written. */
    public boolean requiresDbUpdate = false;

    public ItemInfo() {
        user = UserHandleCompat.myUserHandle();
    }

    protected ItemInfo(ItemInfo info) {
        copyFrom(info);
    }

    public void copyFrom(ItemInfo info) {
        id = info.id;
        cellX = info.cellX;
        cellY = info.cellY;
        spanX = info.spanX;
        spanY = info.spanY;
        minSpanX = info.minSpanX;
        minSpanY = info.minSpanY;
        screenId = info.screenId;
        itemType = info.itemType;
        container = info.container;
        user = info.user;
        title = info.title;
    }

    /** The intent that starts the item, or null for items that start nothing. */
    public Intent getIntent() {
        return null;
    }

    /** The component and user of the item; its component is null when the item has no intent. */
    public ComponentKey toComponentKey() {
        Intent intent = getIntent();
        ComponentName component = intent == null ? null : intent.getComponent();
        return new ComponentKey(component, user);
    }

    /** Writes the item's fields into values for the favorites table. */
    void onAddToDatabase(ContentValues values) {
        values.put(LauncherSettings.BaseLauncherColumns.ITEM_TYPE, itemType);
        values.put(LauncherSettings.Favorites.CONTAINER, container);
        values.put(LauncherSettings.Favorites.SCREEN, screenId);
        values.put(LauncherSettings.Favorites.CELLX, cellX);
        values.put(LauncherSettings.Favorites.CELLY, cellY);
        values.put(LauncherSettings.Favorites.SPANX, spanX);
        values.put(LauncherSettings.Favorites.SPANY, spanY);
    }

    /** The bitmap as PNG bytes, or null when it cannot be written. */
    public static byte[] flattenBitmap(Bitmap bitmap) {
        int size = bitmap.getWidth() * bitmap.getHeight() * 4;
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return out.toByteArray();
        } catch (IOException e) {
            Log.w("Favorite", "Could not write icon");
            return null;
        }
    }

    static void writeBitmap(ContentValues values, Bitmap bitmap) {
        if (bitmap != null) {
            byte[] data = flattenBitmap(bitmap);
            values.put(LauncherSettings.Favorites.ICON, data);
        }
    }

    @Override
    public String toString() {
        return "Item(id=" + id + " type=" + itemType + " container=" + container + " screen=" + screenId
                + " cellX=" + cellX + " cellY=" + cellY + " spanX=" + spanX + " spanY=" + spanY
                + " user=" + user + ")";
    }
}
