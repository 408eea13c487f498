package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.setting.sub.CustomSwitchPreference;

/**
 * Turning the notification centre on needs the draw-over-other-apps permission, like the
 * control centre switches: while it is missing the switch stays off and is remembered in
 * tempPreference, so it is switched on when the user comes back with the permission.
 */
class NotificationCenterChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting this$0;
    final CustomSwitchPreference val$enableNotificationCenter;

    NotificationCenterChangeListener(LauncherSetting launcherSetting, CustomSwitchPreference customSwitchPreference) {
        this.this$0 = launcherSetting;
        this.val$enableNotificationCenter = customSwitchPreference;
    }

    public boolean onPreferenceChange(Preference preference, Object value) {
        LauncherSetting.GAOnPreferenceChange();
        if (!((Boolean) value).booleanValue() || !LauncherSetting.showDrawOverPermissionDialogTips(this.this$0)) {
            return true;
        }
        this.val$enableNotificationCenter.setChecked(false);
        this.this$0.tempPreference = this.val$enableNotificationCenter;
        return false;
    }
}
