/* Stand-in for the Google Mobile Ads SDK's LoadAdError, which is not rebuilt here: the failure that
   every stand-in load reports (no fill). */
package com.google.android.gms.ads;

/**
 * Has no ResponseInfo, unlike the SDK's LoadAdError.
 */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain, AdError cause) {
        super(code, message, domain, cause);
    }
}
