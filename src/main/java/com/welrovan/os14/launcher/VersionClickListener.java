/*
 * Sends a click on the version preference to the Google Play page for this app's own package name.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.util.AppUtil;

class VersionClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    VersionClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        AppUtil.gotoGooglePlay(this.launcherSetting, this.launcherSetting.getPackageName());
        // True marks the click as consumed, unlike the other listeners here, which return false.
        return true;
    }
}
