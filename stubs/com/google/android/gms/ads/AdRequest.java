/* Stand-in for the Google Mobile Ads SDK's AdRequest, which is not rebuilt here: a request carries
   nothing, and every load made with it reports no fill. */
package com.google.android.gms.ads;

public final class AdRequest {
    /** The error code every stand-in load reports. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
