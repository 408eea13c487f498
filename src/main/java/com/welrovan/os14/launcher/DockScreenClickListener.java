/*
 * Records a click on the dock preference screen, then has LauncherSetting set up the action bar
 * for that screen.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

class DockScreenClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;
    /**
     * The screen given at construction, which is passed to initDialogActionBar on each click.
     */
    final PreferenceScreen dock;

    DockScreenClickListener(LauncherSetting launcherSetting, PreferenceScreen preferenceScreen) {
        this.launcherSetting = launcherSetting;
        this.dock = preferenceScreen;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        this.launcherSetting.initDialogActionBar(this.dock);
        return false;
    }
}
