/*
 * On a click of the desktop grid-size preference, runs GAOnPreferenceClick and opens the grid
 * dialog through LauncherSetting's static showDesktopGridDialog.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

class DesktopGridSizeClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    DesktopGridSizeClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        // The settings activity is passed as both arguments.
        LauncherSetting.showDesktopGridDialog(this.launcherSetting, this.launcherSetting);
        return false;
    }
}
