/*
 * Opens the desktop text-size dialog through LauncherSetting's static showDesktopTextSizeDialog,
 * after the GAOnPreferenceClick hook.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

class DesktopTextSizeClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    DesktopTextSizeClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        LauncherSetting.showDesktopTextSizeDialog(this.launcherSetting, this.launcherSetting);
        // Returning false keeps the default click handling of the preference.
        return false;
    }
}
