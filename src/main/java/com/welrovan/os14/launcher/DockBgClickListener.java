/*
 * Opens the dock background settings when its preference is clicked, starting
 * DockBgSettingActivity from the LauncherSetting held since construction.
 */
package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.welrovan.os14.launcher.setting.dock.DockBgSettingActivity;

class DockBgClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    DockBgClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(this.launcherSetting, DockBgSettingActivity.class);
        this.launcherSetting.startActivity(intent);
        // Returning false marks the click as not handled, so the preference's default click
        // handling still runs.
        return false;
    }
}
