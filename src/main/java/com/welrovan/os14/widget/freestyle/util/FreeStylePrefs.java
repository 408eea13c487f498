/*
 * Reads and writes per-widget settings for the free-style widget in one shared-preferences file.
 * Each value is keyed by the widget id prepended to a fixed name, so widget 42's app count is
 * stored under "42free_style_apps_count". Getters return a default when nothing is stored, and
 * clearSettings drops all seven keys of one widget. loadApps and saveApps turn the list of
 * selected apps into, and back from, a single string of position and component pairs.
 */
package com.welrovan.os14.widget.freestyle.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import app.util.CommonUtils;

public class FreeStylePrefs {


    public static int getAppsCount(Context context, int appWidgetId) {
        SharedPreferences sp = context.getSharedPreferences("free_style_share_pre", Context.MODE_MULTI_PROCESS);
        // Six apps when nothing is stored.
        return sp.getInt(appWidgetId + "free_style_apps_count", 6);
    }

    public static boolean isAppTitleEnabled(Context context, int appWidgetId) {
        SharedPreferences sp = context.getSharedPreferences("free_style_share_pre", Context.MODE_MULTI_PROCESS);
        return sp.getBoolean(appWidgetId + "free_style_enable_app_title", false);
    }

    public static int getLayoutSize(Context context, int appWidgetId) {
        SharedPreferences sp = context.getSharedPreferences("free_style_share_pre", Context.MODE_MULTI_PROCESS);
        // Returns 100 when unset.
        return sp.getInt(appWidgetId + "free_style_layout_size", 100);
    }

    public static int getSwitchPattern(Context context, int appWidgetId) {
        SharedPreferences sp = context.getSharedPreferences("free_style_share_pre", Context.MODE_MULTI_PROCESS);
        // Returns 100 when unset.
        return sp.getInt(appWidgetId + "free_style_switch_pattern", 100);
    }

    public static void clearSettings(Context context, int appWidgetId) {
        SharedPreferences sp = context.getSharedPreferences("free_style_share_pre", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(appWidgetId + "free_style_apps_count");
        editor.remove(appWidgetId + "free_style_layout_size");
        editor.remove(appWidgetId + "free_style_enable_app_title");
        editor.remove(appWidgetId + "free_style_grid_column_size");
        editor.remove(appWidgetId + "free_style_switch_pattern");
        editor.remove(appWidgetId + "free_style_apps_select");
        editor.remove(appWidgetId + "free_style_apps_select_clone");
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }


    // Selected apps are stored as "position;component;" pairs.
    public static ArrayList loadApps(Context context, int appWidgetId) {
        // Example: "3;pkg/.Main;" splits into ["3", "pkg/.Main"], because split drops the trailing
        // empty string, giving one item at slot 3. A string with an odd number of pieces is
        // rejected whole, and an empty or missing one also gives an empty list.
        SharedPreferences sp = context.getSharedPreferences("free_style_share_pre", Context.MODE_MULTI_PROCESS);
        ArrayList<FreeStyleAppInfo> list = new ArrayList();
        String apps = sp.getString(appWidgetId + "free_style_apps_select", "");
        if (apps != null && !apps.isEmpty()) {
            String[] sps = apps.split(";");
            if (sps.length % 2 == 0 && sps.length >= 2) {
                for (int i = 0; i < sps.length; i = i + 2) {
                    ComponentName cn = ComponentName.unflattenFromString(sps[i + 1]);
                    // Integer.parseInt throws NumberFormatException when a position piece is not a
                    // number.
                    list.add(new FreeStyleAppInfo(Integer.parseInt(sps[i]), cn));
                }
            }
        }

        return list;


    }

    public static void saveApps(Context context, int appWidgetId, ArrayList ids) {
        StringBuffer buffer = new StringBuffer();
        for (FreeStyleAppInfo freeStyleAppInfo : (ArrayList<FreeStyleAppInfo>) ids) {
            // Null entries are skipped, so they leave no pair in the stored string.
            if (freeStyleAppInfo == null) {
                continue;
            } else {
                buffer.append(freeStyleAppInfo.position);
                buffer.append(";");
                buffer.append(freeStyleAppInfo.componentName.flattenToString());
                buffer.append(";");
            }
        }
        SharedPreferences sp = context.getSharedPreferences("free_style_share_pre", Context.MODE_MULTI_PROCESS);
        // The key is built by CommonUtils.concatIntString from the widget id and the key name.
        sp.edit().putString(CommonUtils.concatIntString(appWidgetId, "free_style_apps_select"), buffer.toString()).apply();
    }
}
