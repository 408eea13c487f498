package com.welrovan.os14.launcher.mode;

import android.graphics.Bitmap;

import com.welrovan.os14.launcher.ItemInfo;

/**
 * An entry for a whole package (not one activity), e.g. a widget's app in the widget list.
 */
public class PackageItemInfo extends ItemInfo {
    /** The package the entry stands for. */
    public String packageName;
    public Bitmap iconBitmap;
    public boolean usingLowResIcon;
    public CharSequence contentDescription;

    /**
     * Only packageName is set here; the icon and description fields keep their defaults.
     */
    public PackageItemInfo(String packageName) {
        this.packageName = packageName;
    }
}
