/* Stand-in for Okio 1's okio.Buffer under its obfuscated name i.e_2: it wraps the real Buffer
   (a final class) that i.j_2 reads into. */
package i;

import okio.Buffer;

public final class e_2 {
    final Buffer buffer;

    e_2(Buffer buffer) {
        this.buffer = buffer;
    }
}
