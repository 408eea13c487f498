package com.welrovan.os14.launcher;

import android.preference.Preference;

/**
 * Click listener for the drawer grid size preference. It returns false, so default click handling
 * still runs.
 */
class DrawerGridSizeClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting this$0;

    DrawerGridSizeClickListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        // Records the click and calls the enclosing screen's helper, passing the activity as its
        // context.
        LauncherSetting.showDrawerGridDialog(this.this$0, this.this$0);
        return false;
    }
}
