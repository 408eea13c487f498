package com.welrovan.os14.launcher;

import android.preference.Preference;

/**
 * Click listener for the landscape drawer grid preference. It returns false, so default click
 * handling still runs.
 */
class DrawerLandscapeGridSizeClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting this$0;

    DrawerLandscapeGridSizeClickListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        // Records the click and calls the enclosing screen's helper, passing the activity as its
        // context.
        LauncherSetting.showDrawerLandscapeGridDialog(this.this$0, this.this$0);
        return false;
    }
}
