/* Stand-in for OkHttp 3's okhttp3.Response under its obfuscated name h.b0: it wraps a real
   Response (a final class) and rebuilds it through the real Response.Builder. */
package h;

import okhttp3.Response;

public final class b0 {
    final Response response;

    public b0(Response response) {
        this.response = response;
    }

    /* newBuilder() */
    public a C() {
        return new a(response.newBuilder());
    }

    /* Stand-in for okhttp3.Response.Builder. */
    public static final class a {
        private final Response.Builder builder;

        a(Response.Builder builder) {
            this.builder = builder;
        }

        /* removeHeader(name) */
        public a o(String name) {
            builder.removeHeader(name);
            return this;
        }

        /* header(name, value) */
        public a h(String name, String value) {
            builder.header(name, value);
            return this;
        }

        /* build() */
        public b0 c() {
            return new b0(builder.build());
        }
    }
}
