package com.welrovan.os14.launcher;

import android.preference.Preference;

/**
 * Despite the listener's name, the click goes to LauncherSetting.helpIntent, and no other page is
 * opened here.
 */
class TermsOfServiceClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting this$0;

    TermsOfServiceClickListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    /**
     * Records the click, then opens help through the settings screen. Returning false does not
     * consume the click.
     */
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        LauncherSetting.helpIntent(this.this$0);
        return false;
    }
}
