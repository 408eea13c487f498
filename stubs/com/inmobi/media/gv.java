/* Stand-in for the InMobi SDK's obfuscated event gv, which is not rebuilt here: it wraps an
   exception for an fv listener. */
package com.inmobi.media;

public class gv {
    private final Exception exception;

    public gv(Exception exception) {
        this.exception = exception;
    }
}
