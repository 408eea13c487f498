/* Stand-in for the Google Mobile Ads SDK's NativeAd, which is not rebuilt here: an ad never fills,
   so no instance is ever made and the loaded listener is never called. */
package com.google.android.gms.ads.nativead;

public final class NativeAd {
    private NativeAd() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
