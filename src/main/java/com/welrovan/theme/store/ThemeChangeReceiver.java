/*
 * Reloads a category screen's theme list whenever the installed-theme or uninstalled-theme
 * broadcast arrives, holding the activity's updating flag true around the reload.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class ThemeChangeReceiver extends BroadcastReceiver {
    final ThemeEachCategoryActivity activity;

    ThemeChangeReceiver(ThemeEachCategoryActivity a) {
        activity = a;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getDataString();
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.welrovan.themeaction_uninstalled_theme") || TextUtils.equals(action, "com.welrovan.themeaction_installed_theme")) {
            // updating stays true only while refreshList runs, because that call completes before
            // the flag is cleared.
            activity.updating = true;
            activity.refreshList();
            activity.updating = false;
        }
    }
}
