/* Stand-in for OkHttp 3's okhttp3.Interceptor under its obfuscated name h.t: an interceptor
   written against it is added to a real OkHttpClient by v.b_2.a(t), which adapts it. */
package h;

import java.io.IOException;

public interface t {
    /**
     * Unlike okhttp3.Interceptor.Chain, a declares no methods here, so request() and proceed() are
     * reached only as f_2's i() and f().
     */
    b0 intercept(a chain) throws IOException;

    /* Stand-in for okhttp3.Interceptor.Chain; the chain handed over is an h.f0.f.f_2. */
    interface a {
    }
}
