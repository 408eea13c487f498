/* Stand-in for an ad-bidding SDK's BiddingLifecycle, which is not rebuilt here: no ads are served,
   so the activity lifecycle hooks do nothing. */
package com.bidding.ext;

import android.app.Activity;

public final class BiddingLifecycle {
    private BiddingLifecycle() {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
