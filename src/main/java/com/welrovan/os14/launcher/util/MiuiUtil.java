package com.welrovan.os14.launcher.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Draw-over-other-apps permission check; vendor ROMs (MIUI, Meizu) report it through the same
 * framework call since API 23.
 */
public class MiuiUtil {

    public static boolean checkFloatWindowPermission(Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            return Settings.canDrawOverlays(context);
        }
        // Below API 23 the permission is granted at install time, so no check is made.
        return true;
    }
}
