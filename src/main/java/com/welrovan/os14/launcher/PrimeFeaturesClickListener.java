package com.welrovan.os14.launcher;

import android.preference.Preference;

class PrimeFeaturesClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting this$0;

    PrimeFeaturesClickListener(LauncherSetting this$0) {
        this.this$0 = this$0;
    }

    /**
     * Opens the prime features screen and returns true, marking the click as handled.
     */
    public boolean onPreferenceClick(Preference preference) {
        // Unlike the other listeners here, this one records no analytics click before opening the
        // screen.
        ABCPrimeFeaturesPrefActivity.startActivity(this.this$0);
        return true;
    }
}
