/* Stand-in for the old support library's android.support.media.ExifInterface, which no registry
   serves and which Picasso 2.71828's FileRequestHandler calls: it is the platform's
   android.media.ExifInterface (its getAttributeInt(String, int) is inherited). */
package android.support.media;

import java.io.IOException;

public class ExifInterface extends android.media.ExifInterface {
    /**
     * Only the path constructor; the support library class also takes an InputStream.
     */
    public ExifInterface(String filename) throws IOException {
        super(filename);
    }
}
