/*
 * Handles taps on the transparent status bar preference by calling GAOnPreferenceClick and
 * returning false, so the click stays unconsumed and the preference's own handling goes on.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

class TransparentStatusBarClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    TransparentStatusBarClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        this.launcherSetting.pref_desktop_transparent_status_bar_clone.isChecked();
        return false;
    }
}
