/* Stand-in for Glide 4's com.bumptech.glide.request.BaseRequestOptions under its obfuscated
   name p.a: it is the real BaseRequestOptions, with the obfuscated member name handing on. */
package com.bumptech.glide.p;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.BaseRequestOptions;

public abstract class a<T extends a<T>> extends BaseRequestOptions<T> {
    /* placeholder(Drawable) */
    public T O(Drawable drawable) {
        return placeholder(drawable);
    }
}
