/*
 * On click, calls GAOnPreferenceClick and then opens the drawer grid dialog through
 * LauncherSetting.showDrawerGridDialog.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

class DrawerGridSizeClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    DrawerGridSizeClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        LauncherSetting.showDrawerGridDialog(this.launcherSetting, this.launcherSetting);
        // False marks the click as not handled, so the default preference click handling still
        // runs.
        return false;
    }
}
