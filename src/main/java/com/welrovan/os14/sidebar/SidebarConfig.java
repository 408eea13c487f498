package com.welrovan.os14.sidebar;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Whether the floating sidebar shows its edge handle; applying it also refreshes the sidebar's
 * look ({@link SidebarSettings}).
 */
public class SidebarConfig {

    /** Whether the edge handle that opens the sidebar is shown. */
    public boolean handleEnabled = true;

    /**
     * Reads the default preferences, which also reloads the shared SidebarSettings.
     */
    public static SidebarConfig load(Context context) {
        SidebarConfig config = new SidebarConfig();
        config.apply(context, PreferenceManager.getDefaultSharedPreferences(context));
        return config;
    }

    public void apply(Context context, SharedPreferences prefs) {
        // An unset key means the handle shows.
        handleEnabled = prefs.getBoolean("pref_sidebar_handle", true);
        SidebarSettings.getInstance(context).load(prefs);
    }
}
