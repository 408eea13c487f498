package com.welrovan.os14.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives ACTION_CHANGE_BY_SIDEBAR_GOOGLENOW: the sidebar settings were changed from outside
 * this screen, so the open settings screen is rebuilt to show the saved values.
 */
class SidebarGoogleNowReceiver extends BroadcastReceiver {
    final LauncherSetting this$0;

    SidebarGoogleNowReceiver(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Recreating an activity that is already finishing would rebuild a closing screen, so a
        // broadcast that arrives during close is ignored.
        if (!this.this$0.isFinishing()) {
            this.this$0.recreate();
        }
    }
}
