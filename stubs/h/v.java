/* Stand-in for OkHttp 3's okhttp3.OkHttpClient under its obfuscated name h.v: it wraps the real
   client built by v.b_2 and makes its calls through it. */
package h;

import h.f0.f.f_2;
import java.io.UncheckedIOException;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class v implements Call.Factory {
    final OkHttpClient client;

    v(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Call newCall(Request request) {
        return client.newCall(request);
    }

    /* Stand-in for okhttp3.OkHttpClient.Builder (a final class, so wrapped). */
    public static final class b_2 {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        /* cache(cache) */
        public b_2 c(c_2 cache) {
            builder.cache(cache.cache);
            return this;
        }

        /* addNetworkInterceptor(interceptor): the only caller rewrites the response's cache
           headers, which changes what the cache stores only at the network level. */
        public b_2 a(t interceptor) {
            builder.addNetworkInterceptor(chain -> {
                try {
                    return interceptor.intercept(new f_2(chain)).response;
                } catch (UncheckedIOException e) {
                    // f_2.f carries the network's IOException unchecked; hand it back as it was.
                    throw e.getCause();
                }
            });
            return this;
        }

        /* build() */
        public v b() {
            return new v(builder.build());
        }
    }
}
