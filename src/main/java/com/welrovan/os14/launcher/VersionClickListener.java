package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.util.AppUtil;

/**
 * Opens this app's store page; returning true marks the click as handled.
 */
class VersionClickListener implements Preference.OnPreferenceClickListener {
    final /* synthetic */ LauncherSetting this$0;

    VersionClickListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        // Opens the store page for this app's own package name, whatever flavour is built.
        AppUtil.gotoGooglePlay(this.this$0, this.this$0.getPackageName());
        return true;
    }
}
