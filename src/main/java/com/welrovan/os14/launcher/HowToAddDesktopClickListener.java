/*
 * Calls GAOnPreferenceClick and then
 * ABCDesktopScreenManagementPrefActivity.helpHowAddDesktopDialog with the settings activity as its
 * context.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.setting.pref.ABCDesktopScreenManagementPrefActivity;

/**
 * Shows the help dialog on how to add a desktop page.
 */
class HowToAddDesktopClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    HowToAddDesktopClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        ABCDesktopScreenManagementPrefActivity.helpHowAddDesktopDialog(this.launcherSetting);
        // This listener returns true, unlike the folder and gesture screen listeners, so the click
        // counts as handled.
        return true;
    }
}
