package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.widget.Toast;

/**
 * Users who already have premium get a toast; everyone else goes to the premium features screen.
 */
class PrimeClickListener implements Preference.OnPreferenceClickListener {
    final /* synthetic */ LauncherSetting this$0;

    PrimeClickListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        // isCharge marks a user who already paid. They get a short toast (0 is Toast.LENGTH_SHORT)
        // instead of the features screen.
        if (this.this$0.isCharge) {
            Toast.makeText(this.this$0, (int) R.string.toast_have_buy_premium, 0).show();
            return false;
        }
        ABCPrimeFeaturesPrefActivity.startActivity(this.this$0);
        return false;
    }
}
