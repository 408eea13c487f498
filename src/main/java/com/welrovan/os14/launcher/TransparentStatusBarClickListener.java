package com.welrovan.os14.launcher;

import android.preference.Preference;

/**
 * Reads the clone checkbox state but never uses the result; the click only logs the event.
 */
class TransparentStatusBarClickListener implements Preference.OnPreferenceClickListener {
    final /* synthetic */ LauncherSetting this$0;

    TransparentStatusBarClickListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        this.this$0.pref_desktop_transparent_status_bar_clone.isChecked();
        return false;
    }
}
