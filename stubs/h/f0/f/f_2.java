/* Stand-in for OkHttp 3's okhttp3.internal.http.RealInterceptorChain under its obfuscated name
   h.f0.f.f_2: it wraps the real chain that OkHttp hands to an h.t interceptor. */
package h.f0.f;

import h.b0;
import h.t;
import java.io.IOException;
import java.io.UncheckedIOException;
import okhttp3.Interceptor;
import okhttp3.Request;

public final class f_2 implements t.a {
    private final Interceptor.Chain chain;

    public f_2(Interceptor.Chain chain) {
        this.chain = chain;
    }

    /* request() */
    public Request i() {
        return chain.request();
    }

    /* proceed(request); its callers declare no IOException, so it travels unchecked and
       h.v.b_2 rethrows it to OkHttp as the IOException it was. */
    public b0 f(Request request) {
        try {
            return new b0(chain.proceed(request));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
