/*
 * Opens the premium features screen from a settings entry, unless LauncherSetting's isCharge flag
 * is set, in which case it only shows a short toast.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.widget.Toast;

class PrimeClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    PrimeClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        // isCharge is read on every tap, so a change made while the settings screen stays open
        // takes effect on the next click.
        if (this.launcherSetting.isCharge) {
            Toast.makeText(this.launcherSetting, (int) R.string.toast_have_buy_premium, 0).show();
            return false;
        }
        ABCPrimeFeaturesPrefActivity.startActivity(this.launcherSetting);
        return false;
    }
}
