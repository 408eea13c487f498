/*
 * Handles a change of the default-launcher preference. It runs the GAOnPreferenceChange hook, sets
 * LauncherSetting's isUpdataDefaultLauncherSummarry flag, and then calls HomeReset.reset with the
 * settings activity.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.midelor.launcherguide.HomeReset;

class DefaultLauncherChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;

    DefaultLauncherChangeListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public boolean onPreferenceChange(Preference preference, Object obj) {
        LauncherSetting.GAOnPreferenceChange();
        this.launcherSetting.isUpdataDefaultLauncherSummarry = true;
        HomeReset.reset(this.launcherSetting);
        // Returning true lets the preference keep the new value.
        return true;
    }
}
