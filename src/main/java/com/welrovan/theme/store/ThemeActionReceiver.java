/*
 * Listens for two broadcast actions: one built from the app's own package name and a fixed
 * uninstalled-theme action. Either one makes the tab activity refresh its theme list, and any
 * other action is ignored.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class ThemeActionReceiver extends BroadcastReceiver {
    final NewThemeTabActivity activity;

    ThemeActionReceiver(NewThemeTabActivity themeTabActivity) {
        this.activity = themeTabActivity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, this.activity.getPackageName() + ".action_theme_download_label")) {
            NewThemeTabActivity.refreshThemes(this.activity);
        } else if (TextUtils.equals(action, "com.welrovan.themeaction_uninstalled_theme")) {
            NewThemeTabActivity.refreshThemes(this.activity);
        }
    }
}
