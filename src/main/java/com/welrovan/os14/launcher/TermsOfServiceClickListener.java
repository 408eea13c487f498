/*
 * Routes a click on the terms-of-service preference to LauncherSetting.helpIntent for the owning
 * settings activity.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

class TermsOfServiceClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    TermsOfServiceClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        // The static helper gets the activity passed in, since the listener holds the only
        // reference to it.
        LauncherSetting.helpIntent(this.launcherSetting);
        return false;
    }
}
