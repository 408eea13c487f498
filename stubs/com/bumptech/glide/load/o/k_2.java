/* Stand-in for Glide 4's com.bumptech.glide.load.engine.DiskCacheStrategy under its obfuscated
   name k_2: its constants are the real strategies. The obfuscator named the members in
   alphabetical order (as RequestBuilder's and BaseRequestOptions' members show), so of ALL,
   AUTOMATIC, DATA, NONE, RESOURCE the first two are a and b. */
package com.bumptech.glide.load.o;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class k_2 {
    public static final DiskCacheStrategy a_4 = DiskCacheStrategy.ALL;
    public static final DiskCacheStrategy b = DiskCacheStrategy.AUTOMATIC;

    private k_2() {
    }
}
