/*
 * Opens the hidden-apps screen. Unless Utilities.IS_IOS_LAUNCHER is set, it starts
 * ABCChoseAppsActivity with the currently hidden apps as JSON, a title string and 33. Otherwise it
 * calls LauncherSetting.openHiddenApps. Both paths return false, and GAOnPreferenceClick is not
 * called here.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.setting.data.SettingData;

class HideAppsClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    HideAppsClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        if (!Utilities.IS_IOS_LAUNCHER) {
            ABCChoseAppsActivity.startActivityForJsonResult(this.launcherSetting, SettingData.getHideAppsJson(this.launcherSetting), this.launcherSetting.getString(R.string.title_apps_to_hide), 33);
            return false;
        }
        LauncherSetting.openHiddenApps(this.launcherSetting, this.launcherSetting);
        return false;
    }
}
