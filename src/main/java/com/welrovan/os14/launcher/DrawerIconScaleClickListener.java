/*
 * On click, opens the icon scale dialog for the drawer, passing the settings activity and its
 * pref_drawer_icon_scale preference.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

class DrawerIconScaleClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    DrawerIconScaleClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        LauncherSetting.showIconScaleDialog(this.launcherSetting, this.launcherSetting, this.launcherSetting.pref_drawer_icon_scale);
        // Returns false so the default click handling still runs.
        return false;
    }
}
