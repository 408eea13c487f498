/* Stand-in for the ironSource mediation SDK's IronLog, which is not rebuilt here: logging only,
   handed on to android.util.Log. */
package com.ironsource.mediationsdk.logger;

import android.util.Log;

public class IronLog {
    public void verbose(String message) {
        Log.v("IronLog", message);
    }
}
