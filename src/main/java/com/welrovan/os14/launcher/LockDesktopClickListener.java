/*
 * Handles clicks on the lock-desktop checkbox: when a click leaves the box checked, the
 * desktop-unlock setting is written as false through SettingData.
 */
package com.welrovan.os14.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.welrovan.os14.launcher.setting.data.SettingData;

class LockDesktopClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;
    final CheckBoxPreference pref_desktop_lock_desktop;

    LockDesktopClickListener(LauncherSetting launcherSetting, CheckBoxPreference checkBoxPreference) {
        this.launcherSetting = launcherSetting;
        this.pref_desktop_lock_desktop = checkBoxPreference;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        if (this.pref_desktop_lock_desktop.isChecked()) {
            SettingData.setDesktopUnLockDesktop(this.launcherSetting, false);
        }
        // Returning false lets the framework's own click handling go on after this listener.
        return false;
    }
}
