package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.setting.sub.CustomSwitchPreference;

/**
 * Turning the notification centre on needs the draw-over-other-apps permission, like the
 * control centre switches: while it is missing the switch stays off and is remembered in
 * tempPreference, so it is switched on when the user comes back with the permission.
 */
class NotificationCenterChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;
    final CustomSwitchPreference enableNotificationCenter;

    NotificationCenterChangeListener(LauncherSetting launcherSetting, CustomSwitchPreference customSwitchPreference) {
        this.launcherSetting = launcherSetting;
        this.enableNotificationCenter = customSwitchPreference;
    }

    public boolean onPreferenceChange(Preference preference, Object value) {
        LauncherSetting.GAOnPreferenceChange();
        // Switching off is always accepted. Switching on is accepted when
        // showDrawOverPermissionDialogTips returns false.
        if (!((Boolean) value).booleanValue() || !LauncherSetting.showDrawOverPermissionDialogTips(this.launcherSetting)) {
            return true;
        }
        // The switch is unchecked and false is returned, so the requested value is rejected.
        this.enableNotificationCenter.setChecked(false);
        // tempPreference holds only the most recently blocked switch. A later blocked switch
        // replaces it.
        this.launcherSetting.tempPreference = this.enableNotificationCenter;
        return false;
    }
}
