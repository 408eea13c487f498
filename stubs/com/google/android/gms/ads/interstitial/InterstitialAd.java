/* Stand-in for the Google Mobile Ads SDK's InterstitialAd, which is not rebuilt here: an ad never
   fills, so load posts onAdFailedToLoad (no fill) and no instance is ever made. */
package com.google.android.gms.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public final class InterstitialAd {
    private InterstitialAd() {
    }

    /**
     * Unlike the SDK, which requests an ad, this uses only callback.
     */
    public static void load(Context context, String adUnitId, AdRequest request,
            InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(new LoadAdError(
                AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads", null)));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    }
}
