/* Stand-in for the Google Mobile Ads SDK's internal logging helper zzcgg, which is not rebuilt here:
   zzg hands the message and throwable on to android.util.Log as an error. */
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zzcgg {
    private zzcgg() {
    }

    public static void zzg(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
