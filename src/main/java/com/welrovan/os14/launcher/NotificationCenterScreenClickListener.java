package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

class NotificationCenterScreenClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting this$0;
    final PreferenceScreen val$notificationCenter;

    NotificationCenterScreenClickListener(LauncherSetting this$0, PreferenceScreen preferenceScreen) {
        this.this$0 = this$0;
        this.val$notificationCenter = preferenceScreen;
    }

    /**
     * Same pattern as the other sub screens: set up its action bar, then let the default click
     * open it.
     */
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        this.this$0.initDialogActionBar(this.val$notificationCenter);
        return false;
    }
}
