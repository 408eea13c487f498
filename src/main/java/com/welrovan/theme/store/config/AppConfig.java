package com.welrovan.theme.store.config;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;

/** Screen size, density and device memory, read once and shared by the store's grids. */
public final class AppConfig {
    /**
     * Zero until init or initScreenSize runs. Both methods overwrite these fields, so whichever
     * ran last wins.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static float density = 1f;
    /** Total device memory in kilobytes. */
    public static long totalMemory;

    private AppConfig() {
    }

    /** Reads the screen metrics and the device's total memory. */
    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager, totalMemory keeps its earlier value, which is 0 before the
        // first read.
        if (am != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            // MemoryInfo.totalMem is in bytes. For example, 4294967296 bytes becomes 4194304 KB.
            totalMemory = info.totalMem / 1024L;
        }
    }

    /** Reads the real size of the activity's display, status and navigation bars included. */
    public static void initScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics counts the system bars, so these sizes can be larger than the ones init
        // takes from the resources.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }
}
