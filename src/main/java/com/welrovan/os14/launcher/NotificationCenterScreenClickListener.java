/*
 * Handles clicks on the notification centre preference screen: it records the click, then hands
 * that nested PreferenceScreen to LauncherSetting.initDialogActionBar.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

class NotificationCenterScreenClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;
    final PreferenceScreen notificationCenter;

    NotificationCenterScreenClickListener(LauncherSetting launcherSetting, PreferenceScreen preferenceScreen) {
        this.launcherSetting = launcherSetting;
        this.notificationCenter = preferenceScreen;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        this.launcherSetting.initDialogActionBar(this.notificationCenter);
        // Returning false keeps the default click handling for the screen.
        return false;
    }
}
