package com.welrovan.os14.launcher.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Helpers for the stored gesture and dock-gesture values.
 * An app entry is stored as "package;class;label;", so initStringData gives [package, class, label].
 * The dock gestures are stored as groups of five fields, each ending in "::".
 */
public class GestureActionUtil {

    /** Splits an app entry on ";"; null when nothing is stored. */
    public static String[] initStringData(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        return data.split(";");
    }

    /** Splits the dock gesture string on "::"; null when nothing is stored. */
    public static String[] initStringDataFirst(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        return data.split("::");
    }

    /** The stored action number, or -1 when it is not a number. */
    public static int switchGuestureStringToInt(String action) {
        try {
            return Integer.parseInt(action.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /** Opens the system settings. */
    public static void startSystemSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Slog.logdebug("GestureActionUtil", "no system settings: " + e);
        }
    }
}
