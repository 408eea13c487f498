package com.welrovan.os14.launcher;

import android.preference.Preference;

/**
 * Hands the click to the rate helper and returns false.
 */
class RateClickListener implements Preference.OnPreferenceClickListener {
    final /* synthetic */ LauncherSetting this$0;

    RateClickListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        LauncherSetting.rate(this.this$0);
        return false;
    }
}
