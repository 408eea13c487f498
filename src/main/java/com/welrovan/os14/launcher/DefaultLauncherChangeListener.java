package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.midelor.launcherguide.HomeReset;

/**
 * Resets the home app choice and marks the default launcher summary for a refresh.
 */
class DefaultLauncherChangeListener implements Preference.OnPreferenceChangeListener {
    final /* synthetic */ LauncherSetting this$0;

    DefaultLauncherChangeListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public boolean onPreferenceChange(Preference preference, Object obj) {
        LauncherSetting.GAOnPreferenceChange();
        // The flag is set before the reset so the summary is refreshed later; returning true lets
        // the new value be stored.
        this.this$0.isUpdataDefaultLauncherSummarry = true;
        HomeReset.reset(this.this$0);
        return true;
    }
}
