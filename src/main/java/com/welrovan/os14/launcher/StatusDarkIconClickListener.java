package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * Copies the dark status icon checkbox state into the setting on every click.
 */
class StatusDarkIconClickListener implements Preference.OnPreferenceClickListener {
    final /* synthetic */ LauncherSetting this$0;

    StatusDarkIconClickListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        if (this.this$0.pref_desktop_status_dark_icon.isChecked()) {
            SettingData.setDesktopStatusDarkIcon(this.this$0, true);
            return false;
        }
        SettingData.setDesktopStatusDarkIcon(this.this$0, false);
        return false;
    }
}
