package com.welrovan.os14.launcher;

import Utils.AppUtils;

import android.preference.Preference;

/**
 * Badge notifications need the notification listener service; if it is off, ask for it and undo
 * the check.
 */
class ShowNotificationClickListener implements Preference.OnPreferenceClickListener {
    final /* synthetic */ LauncherSetting this$0;

    ShowNotificationClickListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        // Returns early when the box is unchecked or the listener is already enabled.
        if (!this.this$0.pref_desktop_show_notification.isChecked() || AppUtils.isNotificationListenerServiceEnabled(this.this$0)) {
            return false;
        }
        // The dialog asks for the listener service, and the check is undone because the service is
        // still off. Once the service is enabled, a later click keeps the check.
        this.this$0.showNotificationDialog(this.this$0);
        this.this$0.pref_desktop_show_notification.setChecked(false);
        return false;
    }
}
