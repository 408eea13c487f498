/* Stand-in for the ironSource SDK's Logger, which is not rebuilt here: logging only, handed on to
   android.util.Log. */
package com.ironsource.sdk.utils;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
