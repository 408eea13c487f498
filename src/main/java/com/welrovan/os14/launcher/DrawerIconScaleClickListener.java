package com.welrovan.os14.launcher;

import android.preference.Preference;

/**
 * Click listener for the drawer icon scale preference. It returns false, so default click handling
 * still runs.
 */
class DrawerIconScaleClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting this$0;

    DrawerIconScaleClickListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        // Records the click and opens the scale dialog for the drawer icon scale preference.
        LauncherSetting.showIconScaleDialog(this.this$0, this.this$0, this.this$0.pref_drawer_icon_scale);
        return false;
    }
}
