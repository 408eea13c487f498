/*
 * Handles clicks on the common settings entry. It first runs the shared GAOnPreferenceClick hook,
 * then has LauncherSetting set up the action bar for the PreferenceScreen it was built with.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

class CommonScreenClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;
    final PreferenceScreen common;

    CommonScreenClickListener(LauncherSetting launcherSetting, PreferenceScreen preferenceScreen) {
        this.launcherSetting = launcherSetting;
        this.common = preferenceScreen;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        this.launcherSetting.initDialogActionBar(this.common);
        // Returning false leaves the click to the preference's default handling.
        return false;
    }
}
