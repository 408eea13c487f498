/* Stand-in for OkHttp 3's okhttp3.Cache under its obfuscated name h.c_2: it wraps a real
   disk cache (a final class) that v.b_2.c(c_2) installs in the client. */
package h;

import java.io.File;
import okhttp3.Cache;

public final class c_2 {
    final Cache cache;

    public c_2(File directory, long maxSize) {
        this.cache = new Cache(directory, maxSize);
    }
}
