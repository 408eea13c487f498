/* Stand-in for Glide 4's com.bumptech.glide.RequestManager, the type b_2.q(context) returns (the
   decompiled code never names it; i_2 follows the naming of b_2 and h_2): it wraps the real
   RequestManager that Glide.with gives. */
package com.bumptech.glide;

import android.graphics.Bitmap;

public final class i_2 {
    private final RequestManager requestManager;

    i_2(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    /* asBitmap() */
    public h_2<Bitmap> i() {
        return new h_2<>(Bitmap.class, requestManager.asBitmap());
    }
}
