/*
 * Shows a rewarded ad through the application when the button is tapped. The callback marks the
 * download activity as rewarded once the ad grants its reward. It also closes the countdown dialog
 * as soon as the ad is shown.
 */
package com.welrovan.theme.store;

import android.app.Application;
import android.view.View;

import com.da.config.AdBase;
import com.da.config.AdRewardCallback;

class RewardAdClickListener implements View.OnClickListener {
    final ThemeDownloadActivity activity;
    final Application application;
    final AdBase rewardAd;
    final CountdownDialog dialog;

    RewardAdClickListener(ThemeDownloadActivity a, Application app, AdBase ad, CountdownDialog d) {
        activity = a;
        application = app;
        rewardAd = ad;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        ((ThemeRateAdHost)application).showRewardAd(activity, rewardAd, new AdRewardCallback() {
            @Override
            public void onAdReward(AdBase ad) {
                activity.rewarded = true;
            }

            @Override
            public void onAdShow(AdBase ad) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
