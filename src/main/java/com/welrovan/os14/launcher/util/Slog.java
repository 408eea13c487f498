/*
 * Sends debug messages to Android's log under the caller's tag.
 */
package com.welrovan.os14.launcher.util;

import android.util.Log;

/** Debug log lines. */
public class Slog {

    public static void logdebug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
