/* Stand-in for Okio 1's okio.ForwardingSource under its obfuscated name i.j_2: it extends the
   real one, and reads go through B(e_2, long) so that a subclass overriding B sees them. */
package i;

import java.io.IOException;
import java.io.UncheckedIOException;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

public abstract class j_2 extends ForwardingSource implements v {
    public j_2(Source delegate) {
        super(delegate);
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        try {
            return B(new e_2(sink), byteCount);
        } catch (UncheckedIOException e) {
            throw e.getCause();
        }
    }

    /* read(sink, byteCount); overriders declare no IOException, so it travels unchecked and
       read() rethrows it as the IOException it was. */
    public long B(e_2 sink, long byteCount) {
        try {
            return super.read(sink.buffer, byteCount);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
