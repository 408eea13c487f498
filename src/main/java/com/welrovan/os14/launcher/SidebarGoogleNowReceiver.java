package com.welrovan.os14.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives ACTION_CHANGE_BY_SIDEBAR_GOOGLENOW: the sidebar settings were changed from outside
 * this screen, so the open settings screen is rebuilt to show the saved values.
 */
class SidebarGoogleNowReceiver extends BroadcastReceiver {
    final LauncherSetting launcherSetting;

    SidebarGoogleNowReceiver(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A finishing activity is left alone, because recreating it would bring back a screen that
        // is closing.
        if (!this.launcherSetting.isFinishing()) {
            this.launcherSetting.recreate();
        }
    }
}
