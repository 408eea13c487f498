/* Stand-in for Glide 4's com.bumptech.glide.Glide under its obfuscated name b_2: with(context)
   goes to the real Glide. */
package com.bumptech.glide;

import android.content.Context;

public final class b_2 {
    private b_2() {
    }

    /* with(context) */
    public static i_2 q(Context context) {
        return new i_2(Glide.with(context));
    }
}
