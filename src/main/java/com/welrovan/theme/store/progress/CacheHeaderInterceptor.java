package com.welrovan.theme.store.progress;

import h.b0;
import h.t;

final class CacheHeaderInterceptor implements t {
  // lets responses be cached for a week regardless of the server's headers
  @Override public b0 intercept(t.a chain) {
    // The chain is cast to its concrete type to re-run the request and rebuild the response.
    h.f0.f.f_2 realChain = (h.f0.f.f_2) chain;

    b0.a build = realChain.f(realChain.i()).C();
    build.o("Pragma");
    // 604800 seconds is seven days.
    build.h("Cache-Control", "max-age=" + 604800);
    return build.c();
  }
}
