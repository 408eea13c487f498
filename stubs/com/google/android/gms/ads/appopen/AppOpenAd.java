/* Stand-in for the Google Mobile Ads SDK's AppOpenAd, which is not rebuilt here: an ad never fills,
   so load (the overload with an orientation) posts onAdFailedToLoad (no fill) and no instance is
   ever made. */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public final class AppOpenAd {
    private AppOpenAd() {
    }

    /**
     * Unlike the SDK, which requests an ad, this uses only callback.
     */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
            AppOpenAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(new LoadAdError(
                AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads", null)));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    }

    /** Shows nothing. */
    public void show(Activity activity) {
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAdFailedToLoad(LoadAdError error) {
        }

        public void onAdLoaded(AppOpenAd ad) {
        }
    }
}
