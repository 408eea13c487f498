/* Stand-in for the Google Mobile Ads SDK's InterstitialAdLoadCallback, which is not rebuilt here: the
   stand-in load only ever reports onAdFailedToLoad. */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded(InterstitialAd ad) {
    }
}
