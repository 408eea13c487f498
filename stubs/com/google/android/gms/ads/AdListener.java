/* Stand-in for the Google Mobile Ads SDK's AdListener, which is not rebuilt here: the events a
   native ad loader reports; the stand-in loader only ever reports onAdFailedToLoad. */
package com.google.android.gms.ads;

/**
 * Has no onAdOpened, unlike the SDK's AdListener.
 */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }
}
