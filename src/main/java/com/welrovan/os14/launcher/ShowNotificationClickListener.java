/*
 * Keeps the show-notifications switch from staying on while the app has no notification listener
 * access.
 */
package com.welrovan.os14.launcher;

import Utils.AppUtils;

import android.preference.Preference;

class ShowNotificationClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    ShowNotificationClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        // The switch has already toggled when this runs, so isChecked is the new state; nothing
        // happens when it is off or access is already granted.
        if (!this.launcherSetting.pref_desktop_show_notification.isChecked() || AppUtils.isNotificationListenerServiceEnabled(this.launcherSetting)) {
            return false;
        }
        this.launcherSetting.showNotificationDialog(this.launcherSetting);
        // Otherwise the notice dialog is shown and the switch is turned back off, so it can stay
        // on only once access exists.
        this.launcherSetting.pref_desktop_show_notification.setChecked(false);
        return false;
    }
}
