package com.welrovan.os14.launcher;

import android.preference.Preference;

/**
 * Hands the click to a LauncherSetting helper, passing the activity twice, and returns false.
 */
class DesktopGridSizeClickListener implements Preference.OnPreferenceClickListener {
    final /* synthetic */ LauncherSetting this$0;

    DesktopGridSizeClickListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        // The dialog comes from a static helper, so the enclosing activity is passed in
        // explicitly, here for both parameters.
        LauncherSetting.showDesktopGridDialog(this.this$0, this.this$0);
        return false;
    }
}
