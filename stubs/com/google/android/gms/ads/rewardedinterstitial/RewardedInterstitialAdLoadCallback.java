/* Stand-in for the Google Mobile Ads SDK's RewardedInterstitialAdLoadCallback, which is not rebuilt
   here: the stand-in load only ever reports onAdFailedToLoad. */
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedInterstitialAdLoadCallback {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded(RewardedInterstitialAd ad) {
    }
}
