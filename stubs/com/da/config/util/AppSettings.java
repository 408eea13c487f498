/* Stand-in for the ad-mediation layer's settings helper (com.da.config.util.AppSettings), whose source no
   registry serves: compat mode off, and a dp-to-pixel conversion. */
package com.da.config.util;

import android.util.DisplayMetrics;
import android.util.TypedValue;

public class AppSettings {
    public static boolean compatMode = false;

    public static int dpToPx(float dp, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }
}
