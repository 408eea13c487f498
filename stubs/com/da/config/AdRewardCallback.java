/* Stand-in for the ad-mediation layer's reward/ad event callback (com.da.config), whose source no registry
   serves. Under the stand-in ad layer no ad fills, so none of these is ever called by it. */
package com.da.config;

public interface AdRewardCallback {

    void onAdReward(AdBase ad);

    void onAdShow(AdBase ad);

    default void onAdClosed(AdBase ad) {
    }

    default void onAdClick(AdBase ad) {
    }
}
