/* Stand-in for the ad-mediation layer's policy (com.da.config.AdPolicy), whose source no registry serves.
   Ads are off: adEnabled is false, isAdAllowed answers false and the daily caps are 0, so nothing loads or
   shows. The daily counters are kept per day in private preferences. */
package com.da.config;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AdPolicy {
    private static final String PREFS = "ad_policy_daily";

    /** Set by the app that hosts the ads; nothing in this build sets it. */
    public static Application application;
    public static boolean adEnabled = false;
    public static int maxDailyRequests = 0;
    public static int maxDailyShows = 0;
    public static int maxDailyClicks = 0;
    public static boolean appOpenPaused = true;
    public static boolean skipAppOpen = true;

    private static AdPolicy sInstance;
    private static boolean sScreenOff;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized AdPolicy getInstance(Application app) {
        if (sInstance == null) {
            sInstance = new AdPolicy();
        }
        return sInstance;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public static boolean isAdAllowed(Context context) {
        return false;
    }

    public static void setScreenOff(boolean off) {
        sScreenOff = off;
    }

    private static String dayKey(String key) {
        return key + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public static int getDailyCount(Context context, String key) {
        return prefs(context).getInt(dayKey(key), 0);
    }

    public static void addDailyCount(Context context, String key) {
        SharedPreferences prefs = prefs(context);
        String k = dayKey(key);
        prefs.edit().putInt(k, prefs.getInt(k, 0) + 1).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
