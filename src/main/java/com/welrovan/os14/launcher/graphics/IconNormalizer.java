package com.welrovan.os14.launcher.graphics;

import android.content.Context;

import com.welrovan.os14.launcher.Utilities;

/**
 * How app icons are normalised: from Android 8 on, icons (adaptive icons) are scaled down to
 * S_ICON_RATIO of the icon cell so they all look the same size; views that sit beside icons line
 * up with the visible icon edge through it.
 */
public class IconNormalizer {
    /** The share of the icon cell that a normalised icon fills. */
    public static final float S_ICON_RATIO = 0.9f;

    private static IconNormalizer sInstance;

    private IconNormalizer() {
    }

    /**
     * The context is not used. There is one instance per process, and synchronized keeps
     * concurrent first calls from making two.
     */
    public static synchronized IconNormalizer getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new IconNormalizer();
        }
        return sInstance;
    }

    /** Whether icons are scaled to S_ICON_RATIO (adaptive icons, Android 8 and later). */
    public boolean isScaleEnable() {
        // Below Android 8, icons are drawn at their own size.
        return Utilities.ATLEAST_OREO;
    }
}
