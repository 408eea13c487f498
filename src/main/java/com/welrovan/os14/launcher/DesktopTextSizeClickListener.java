package com.welrovan.os14.launcher;

import android.preference.Preference;

/**
 * Hands the click to a second LauncherSetting helper, passing the activity twice.
 */
class DesktopTextSizeClickListener implements Preference.OnPreferenceClickListener {
    final /* synthetic */ LauncherSetting this$0;

    DesktopTextSizeClickListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        // The click is reported first, then the text size dialog opens; returning false keeps the
        // default handling.
        LauncherSetting.showDesktopTextSizeDialog(this.this$0, this.this$0);
        return false;
    }
}
