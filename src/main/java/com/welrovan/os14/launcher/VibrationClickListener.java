/*
 * Handles clicks on the vibration preference without doing anything of its own.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

class VibrationClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    VibrationClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        // False leaves the preference's default click handling in place.
        return false;
    }
}
