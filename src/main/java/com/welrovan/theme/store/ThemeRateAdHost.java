/*
 * Declares what a host must provide: showing a reward ad with a callback, showing a rating dialog,
 * and checking the rating status.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;

import com.da.config.AdBase;
import com.da.config.AdRewardCallback;

public interface ThemeRateAdHost {
    AdBase showRewardAd(Activity activity, AdBase adBase, AdRewardCallback adRewardCallback);

    boolean showPrimeRateDialog(Activity activity);

    void checkHasRate(Context context);
}
