/*
 * On click, calls GAOnPreferenceClick and then opens the landscape drawer grid dialog.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

class DrawerLandscapeGridSizeClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    DrawerLandscapeGridSizeClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        LauncherSetting.showDrawerLandscapeGridDialog(this.launcherSetting, this.launcherSetting);
        // False leaves the click unhandled, so the default preference behaviour continues.
        return false;
    }
}
