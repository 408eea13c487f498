/* Stand-in for the ad-mediation layer's base ad holder (com.da.config.AdBase), whose source no registry
   serves. It keeps the load state of one ad slot; it loads nothing itself and holds no ad. */
package com.da.config;

import android.content.Context;

public class AdBase {
    private static final long EXPIRY_MS = 60 * 60 * 1000;

    public String adType;
    public String adUnitId;
    public String secondAdUnitId;
    /** "none", "loading", "suc" or "fail". */
    public String loadState = "none";
    public long loadStartTime;
    public AdRewardCallback adCallback;
    /** Another holder that answers for this one when set. */
    public AdBase delegateAd;
    private long loadedTime = -1;

    public boolean isAdReady() {
        return false;
    }

    public Object getLoadedAd() {
        return null;
    }

    public void loadAdIfNeeded(Context context) {
    }

    public void setAdType(String type) {
        adType = type;
    }

    public void updateAd(Context context) {
    }

    /** True when no ad was loaded, or the loaded one is more than an hour old. */
    public boolean isExpired() {
        return loadedTime < 0 || System.currentTimeMillis() - loadedTime > EXPIRY_MS;
    }

    /** Records a filled request: state "suc", load time now, one more filled request today. */
    public void onAdLoadSuccess() {
        loadState = "suc";
        loadedTime = System.currentTimeMillis();
        if (AdPolicy.application != null) {
            AdPolicy.addDailyCount(AdPolicy.application, "daily_req_ad_filled");
        }
    }
}
