/*
 * Opens the premium features screen from a settings entry; unlike its sibling listeners it records
 * no analytics click and returns true, marking the click handled.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

class PrimeFeaturesClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    PrimeFeaturesClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        ABCPrimeFeaturesPrefActivity.startActivity(this.launcherSetting);
        return true;
    }
}
