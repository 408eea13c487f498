/*
 * Handles the rate preference by calling GAOnPreferenceClick and then LauncherSetting.rate with
 * the settings screen, returning false so the click stays unconsumed.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

class RateClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    RateClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        LauncherSetting.rate(this.launcherSetting);
        return false;
    }
}
