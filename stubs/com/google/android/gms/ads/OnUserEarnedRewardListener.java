/* Stand-in for the Google Mobile Ads SDK's OnUserEarnedRewardListener, which is not rebuilt here: no
   stand-in ad is ever shown, so no reward is ever earned. */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem reward);
}
