package com.welrovan.os14.launcher;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Holds the DeviceProfile worked out for the display the launcher runs on.
 */
public class DynamicGrid {
    private final DeviceProfile mProfile;

    DynamicGrid(Context context, int minWidth, int minHeight, int width, int height,
                int availableWidth, int availableHeight) {
        // The profile is built once here, and getDeviceProfile always returns this same object.
        mProfile = new DeviceProfile(context, minWidth, minHeight, width, height, availableWidth, availableHeight);
    }

    public DeviceProfile getDeviceProfile() {
        return mProfile;
    }

    /** dp to whole pixels, e.g. 8 dp at density 2 gives 16. */
    public static int pxFromDp(int size, DisplayMetrics metrics) {
        // Rounds to the nearest pixel, e.g. 3 dp at density 1.5 is 4.5, which becomes 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, metrics));
    }
}
