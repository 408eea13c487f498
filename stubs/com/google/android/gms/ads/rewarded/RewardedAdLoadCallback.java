/* Stand-in for the Google Mobile Ads SDK's RewardedAdLoadCallback, which is not rebuilt here: the
   stand-in load only ever reports onAdFailedToLoad. */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded(RewardedAd ad) {
    }
}
