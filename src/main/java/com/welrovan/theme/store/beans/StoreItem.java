package com.welrovan.theme.store.beans;

import android.graphics.Bitmap;

/** An app icon shown in the theme preview grid, with its themed renderings. */
public class StoreItem {
    /** The app's own icon. */
    public Bitmap bitmap;
    /** The icon drawn with the theme being previewed. */
    public Bitmap previewBitmap;
    /** The icon drawn with the customize panel's settings. */
    public Bitmap iconBitmap;
    /** The app's label. */
    public String title;
    /** The app's package name, the key the theme's icon mapping uses. */
    public String path;

    /**
     * Only sets the customize rendering. bitmap and previewBitmap are left as they are.
     */
    public void setIcon(Bitmap icon) {
        iconBitmap = icon;
    }
}
