/* Stand-in for Glide 4's com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions under
   its obfuscated name g_2: the real class is final, so this only hands out real options. */
package com.bumptech.glide.load.q.d;

import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;

public final class g_2 {
    private g_2() {
    }

    /* withCrossFade() */
    public static BitmapTransitionOptions e() {
        return BitmapTransitionOptions.withCrossFade();
    }
}
