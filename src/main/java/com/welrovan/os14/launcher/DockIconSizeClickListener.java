/*
 * On click, records the event through LauncherSetting.GAOnPreferenceClick, then shows the dock
 * icon size dialog, passing the held LauncherSetting as both arguments.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

class DockIconSizeClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    DockIconSizeClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        LauncherSetting.showDockIconSizeDialog(this.launcherSetting, this.launcherSetting);
        return false;
    }
}
