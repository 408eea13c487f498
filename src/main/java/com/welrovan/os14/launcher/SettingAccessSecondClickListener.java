package com.welrovan.os14.launcher;

import android.preference.Preference;

/**
 * Hands the click to a second LauncherSetting helper, passing the activity twice.
 */
class SettingAccessSecondClickListener implements Preference.OnPreferenceClickListener {
    final /* synthetic */ LauncherSetting this$0;

    SettingAccessSecondClickListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        LauncherSetting._access$3600(this.this$0, this.this$0);
        return false;
    }
}
