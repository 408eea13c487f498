/* Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback, which is not rebuilt here: no
   stand-in ad is ever shown, so none of these events is ever reported. */
package com.google.android.gms.ads;

/**
 * Has no onAdClicked or onAdImpression, unlike the SDK's callback.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
