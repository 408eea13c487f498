/* Stand-in for the InMobi SDK's obfuscated listener fv, which is not rebuilt here: it receives a
   gv event that wraps an exception. */
package com.inmobi.media;

public interface fv {
    void a(gv event);
}
