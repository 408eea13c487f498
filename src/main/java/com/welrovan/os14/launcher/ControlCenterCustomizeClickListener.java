package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.welrovan.os14.launcher.setting.data.SettingData;

import settings.ControlCenterControlsSetting;

/**
 * Opens the control center controls settings. Unlike the sub screen listeners, it does not report
 * the click through GAOnPreferenceClick.
 */
class ControlCenterCustomizeClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting this$0;

    ControlCenterCustomizeClickListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        // Night mode is forwarded as the "isDark" extra so the controls screen matches the
        // settings theme.
        Boolean isDark = SettingData.getNightModeEnable(this.this$0);
        Intent controlCenterControlsSetting = new Intent(this.this$0, ControlCenterControlsSetting.class);
        // Because isDark is a Boolean object, putExtra stores it through the Serializable overload
        // rather than as a boolean.
        controlCenterControlsSetting.putExtra("isDark", isDark);
        // 268435456 is FLAG_ACTIVITY_NEW_TASK. Returning false does not consume the click.
        controlCenterControlsSetting.addFlags(268435456);
        this.this$0.startActivity(controlCenterControlsSetting);
        return false;
    }
}
