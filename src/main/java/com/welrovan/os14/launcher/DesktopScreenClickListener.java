/*
 * Clicking the desktop entry runs the GAOnPreferenceClick hook, then has LauncherSetting set up
 * the action bar for the desktop PreferenceScreen given to the constructor.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

class DesktopScreenClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;
    final PreferenceScreen desktop;

    DesktopScreenClickListener(LauncherSetting launcherSetting, PreferenceScreen preferenceScreen) {
        this.launcherSetting = launcherSetting;
        this.desktop = preferenceScreen;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        this.launcherSetting.initDialogActionBar(this.desktop);
        // Returning false lets the preference's default click handling go on.
        return false;
    }
}
