package com.welrovan.os14.sidebar;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The floating sidebar's look, read from the default preferences: dimming behind it, the screen
 * side (0 = right, 1 = left), its width, and whether it slides in.
 */
public class SidebarSettings {

    /**
     * One instance per process. getInstance is synchronized so only one is ever created.
     */
    private static SidebarSettings sInstance;

    public boolean dimEnabled = true;
    public float dimAmount = 0.4f;
    /** 0 = right edge, 1 = left edge. */
    public int side = 0;
    public boolean animationEnabled = true;
    /** When true the list is not refreshed after the sidebar closes. */
    public boolean skipListUpdate = false;
    /** Width in dp. */
    int widthDp = 96;

    public static synchronized SidebarSettings getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SidebarSettings();
            sInstance.load(PreferenceManager.getDefaultSharedPreferences(context));
        }
        return sInstance;
    }

    /** Reads the settings again. */
    void load(SharedPreferences prefs) {
        dimEnabled = prefs.getBoolean("pref_sidebar_dim", true);
        // Stored as a percentage: 40 gives 0.4.
        dimAmount = prefs.getInt("pref_sidebar_dim_amount", 40) / 100f;
        // Any value other than "left", including a missing one, means the right edge.
        side = "left".equals(prefs.getString("pref_sidebar_side", "right")) ? 1 : 0;
        animationEnabled = prefs.getBoolean("pref_sidebar_animation", true);
        skipListUpdate = prefs.getBoolean("pref_sidebar_skip_list_update", false);
        widthDp = prefs.getInt("pref_sidebar_width", 96);
    }

    /** The sidebar's width in pixels. */
    public int getSidebarWidth(Context context) {
        // For example, 96 dp at density 3 gives 288 px.
        return (int) (widthDp * context.getResources().getDisplayMetrics().density);
    }
}
