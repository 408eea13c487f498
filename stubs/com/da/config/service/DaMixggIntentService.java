/* Stand-in for the ad-mediation layer's config service (com.da.config.service), whose source no registry
   serves: app-open ads are never allowed, so nothing is shown. */
package com.da.config.service;

import android.content.Context;

public class DaMixggIntentService {

    /** Minutes the app must stay in the background before an app-open ad. */
    public static float getAppOpenIntervalMinutes(Context context) {
        return Float.MAX_VALUE;
    }

    public static boolean canShowAppOpen(Context context) {
        return false;
    }

    public static void onAppOpenShown(Context context) {
    }
}
