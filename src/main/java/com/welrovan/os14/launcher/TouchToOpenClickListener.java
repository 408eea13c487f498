/*
 * Handles clicks on the touch-to-open preference without doing anything of its own.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

class TouchToOpenClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    TouchToOpenClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        // False lets the preference's default click handling proceed unchanged.
        return false;
    }
}
