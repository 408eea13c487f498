package com.welrovan.theme.store.progress;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

final class CacheHeaderInterceptor implements Interceptor {
  // lets responses be cached for a week regardless of the server's headers
  @Override public Response intercept(Interceptor.Chain chain) throws IOException {
    // The chain is cast to its concrete type to re-run the request and rebuild the response.
    okhttp3.internal.http.RealInterceptorChain realChain = (okhttp3.internal.http.RealInterceptorChain) chain;

    Response.Builder build = realChain.proceed(realChain.request()).newBuilder();
    build.removeHeader("Pragma");
    // 604800 seconds is seven days.
    build.header("Cache-Control", "max-age=" + 604800);
    return build.build();
  }
}
