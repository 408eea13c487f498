/*
 * On each tap, copies the checked state of launcherSetting.pref_desktop_status_dark_icon into
 * SettingData.setDesktopStatusDarkIcon, storing true when it is checked and false otherwise. Both
 * branches return false, leaving the click unconsumed.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.setting.data.SettingData;

class StatusDarkIconClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    StatusDarkIconClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        if (this.launcherSetting.pref_desktop_status_dark_icon.isChecked()) {
            SettingData.setDesktopStatusDarkIcon(this.launcherSetting, true);
            return false;
        }
        SettingData.setDesktopStatusDarkIcon(this.launcherSetting, false);
        return false;
    }
}
