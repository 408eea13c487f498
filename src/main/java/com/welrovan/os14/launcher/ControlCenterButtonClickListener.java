/*
 * When its preference is clicked, opens ControlCenterButtonSetting from the settings activity and
 * passes the launcher's night-mode setting along.
 */
package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.welrovan.os14.launcher.setting.data.SettingData;

import settings.ControlCenterButtonSetting;

class ControlCenterButtonClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    ControlCenterButtonClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        Boolean isDark = SettingData.getNightModeEnable(this.launcherSetting);
        Intent controlCenterButtonSetting = new Intent(this.launcherSetting, ControlCenterButtonSetting.class);
        // The night-mode value travels under the key "isDark", the same key the other
        // control-center listeners use.
        controlCenterButtonSetting.putExtra("isDark", isDark);
        controlCenterButtonSetting.addFlags(268435456);
        this.launcherSetting.startActivity(controlCenterButtonSetting);
        // Returning false lets the preference carry on with its default click handling.
        return false;
    }
}
