package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.welrovan.os14.launcher.setting.dock.DockBgSettingActivity;

class DockBgClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting this$0;

    DockBgClickListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    /**
     * Opens the dock background settings screen. Returning false leaves the click to the default
     * preference handling.
     */
    public boolean onPreferenceClick(Preference preference) {
        // The intent has no new-task flag and no isDark extra, and this click is not reported
        // through GAOnPreferenceClick.
        Intent intent = new Intent(this.this$0, DockBgSettingActivity.class);
        this.this$0.startActivity(intent);
        return false;
    }
}
