package com.welrovan.os14.launcher;

import android.content.Context;

/**
 * Shared helper for the glow outline around pressed icons. One instance exists per process; icons
 * obtain it when they are created.
 */
public class HolographicOutlineHelper {
    private static HolographicOutlineHelper sInstance;

    private HolographicOutlineHelper() {
    }

    /**
     * The context is not used; every call returns the same instance.
     */
    public static HolographicOutlineHelper obtain(Context context) {
        if (sInstance == null) {
            sInstance = new HolographicOutlineHelper();
        }
        return sInstance;
    }
}
