/*
 * Settings entry that records the click and passes the settings activity to AppUtil.shareApp,
 * which does the sharing; the click is reported unhandled.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.util.AppUtil;

class ShareClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    ShareClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        AppUtil.shareApp(this.launcherSetting);
        return false;
    }
}
