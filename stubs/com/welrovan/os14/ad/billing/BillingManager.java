/* Stand-in for the app store billing wrapper (com.welrovan.os14.ad.billing.BillingManager over Google Play
   Billing), which is not rebuilt: its purchase flow completes no purchase, so the user stays unpaid. */
package com.welrovan.os14.ad.billing;

import android.app.Activity;
import android.util.Log;

public class BillingManager {
    private final Activity mActivity;

    public BillingManager(Activity activity) {
        mActivity = activity;
    }

    /** No store is connected: nothing is bought and nothing is recorded. */
    public void launchPurchaseFlow(String sku, String type) {
        Log.i("BillingManager", "no billing service, purchase of " + sku + " (" + type + ") not started for " + mActivity);
    }
}
