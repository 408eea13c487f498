package com.welrovan.os14.launcher;

import android.preference.Preference;

/**
 * The "add new apps' icons to the desktop" checkbox saves its own value
 * (read back by SettingData.getAddNewAppIconToDesktop); the click is only recorded.
 */
class AddNewAppsClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    AddNewAppsClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    /**
     * Returning false leaves the click unconsumed, so the default preference handling still runs.
     */
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        return false;
    }
}
