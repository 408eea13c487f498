/* Stand-in for Glide 4's com.bumptech.glide.RequestBuilder under its obfuscated name h_2: it is
   a real RequestBuilder, copied from the one the RequestManager made, with the obfuscated
   member names handing on to the real members. */
package com.bumptech.glide;

import android.widget.ImageView;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.target.ViewTarget;

public class h_2<T> extends RequestBuilder<T> {
    h_2(Class<T> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /* centerCrop() */
    @SuppressWarnings("unchecked")
    public h_2<T> d() {
        return (h_2<T>) centerCrop();
    }

    /* load(String) */
    @SuppressWarnings("unchecked")
    public h_2<T> l0(String url) {
        return (h_2<T>) load(url);
    }

    /* transition(options) */
    @SuppressWarnings("unchecked")
    public h_2<T> o0(TransitionOptions<?, ? super T> options) {
        return (h_2<T>) transition(options);
    }

    /* apply(options) */
    @SuppressWarnings("unchecked")
    public h_2<T> b(BaseRequestOptions<?> options) {
        return (h_2<T>) apply(options);
    }

    /* into(ImageView) */
    public ViewTarget<ImageView, T> g0(ImageView view) {
        return into(view);
    }
}
