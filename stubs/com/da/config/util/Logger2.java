/* Stand-in for the ad-mediation layer's logger (com.da.config.util.Logger2), whose source no registry serves:
   it writes debug lines to the system log. */
package com.da.config.util;

import android.util.Log;

public class Logger2 {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
