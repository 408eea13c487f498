/*
 * A click on this preference starts ControlCenterControlsSetting and hands it the current
 * night-mode setting from SettingData.
 */
package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.welrovan.os14.launcher.setting.data.SettingData;

import settings.ControlCenterControlsSetting;

class ControlCenterCustomizeClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    ControlCenterCustomizeClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        Boolean isDark = SettingData.getNightModeEnable(this.launcherSetting);
        Intent controlCenterControlsSetting = new Intent(this.launcherSetting, ControlCenterControlsSetting.class);
        // The opened screen gets the night-mode value under the key "isDark", matching the button
        // and music listeners.
        controlCenterControlsSetting.putExtra("isDark", isDark);
        controlCenterControlsSetting.addFlags(268435456);
        this.launcherSetting.startActivity(controlCenterControlsSetting);
        // Returning false keeps the preference's own click handling going after the activity
        // starts.
        return false;
    }
}
