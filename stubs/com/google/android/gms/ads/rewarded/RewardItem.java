/* Stand-in for the Google Mobile Ads SDK's RewardItem, which is not rebuilt here: no stand-in ad is
   ever shown, so no reward item is ever handed out. */
package com.google.android.gms.ads.rewarded;

/**
 * Has no getAmount or getType, unlike the SDK's RewardItem.
 */
public interface RewardItem {
}
