/*
 * Lets Picasso load images through OkHttp while progress can be reported for each image URL.
 * Picasso calls load for each image. It runs the request synchronously on the given client, then
 * rebuilds the response with its body swapped for a ProgressResponseBody that carries the URL
 * string and the listener. When Picasso reads that body, source() wraps the original source in a
 * pass-through Source, hands it with the body to ProgressSource and buffers the result. shutdown
 * does nothing, so closing the client is left to its owner.
 */
package com.welrovan.theme.store.progress;

import androidx.annotation.NonNull;

import com.squareup.picasso.Downloader;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;
import okio.Timeout;

/**
 * Picasso downloader over OkHttp that reports, per image URL, how much of the body has been read
 * (ProgressListener.onProgress(percent, url)).
 */
public class ProgressDownloader implements Downloader {

    /** Told the percentage read of the image at url as its bytes arrive. */
    public interface ProgressListener {
        void onProgress(int progress, String url);
    }

    private final OkHttpClient client;
    private final ProgressListener listener;

    public ProgressDownloader(OkHttpClient client, ProgressListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Response load(@NonNull Request request) throws IOException {
        Response response = client.newCall(request).execute();
        ResponseBody body = response.body();
        // A response without a body is returned as it is, so no progress is reported for it.
        if (body == null) {
            return response;
        }
        return response.newBuilder()
                .body(new ProgressResponseBody(request.url().toString(), body, listener))
                .build();
    }

    /** The client is shared with nothing that needs closing here. */
    @Override
    public void shutdown() {
    }

    /** A response body whose reads are counted and reported for its URL. */
    static class ProgressResponseBody extends ResponseBody {
        /**
         * Package-visible so that ProgressSource, which is given this body, can reach the URL, the
         * listener and the wrapped body.
         */
        final String url;
        final ResponseBody response;
        final ProgressListener listener;
        private BufferedSource bufferedSource;

        ProgressResponseBody(String url, ResponseBody response, ProgressListener listener) {
            this.url = url;
            this.response = response;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return response.contentType();
        }

        @Override
        public long contentLength() {
            // Passed straight through; OkHttp gives -1 when the length is unknown, so a percentage
            // cannot be worked out from it then.
            return response.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built once and cached, so repeated source() calls share one buffer; wrapping again
            // would split the bytes already buffered between two readers.
            if (bufferedSource == null) {
                final BufferedSource source = response.source();
                // The anonymous Source only delegates reads, timeout and close to the original
                // source.
                bufferedSource = Okio.buffer(new ProgressSource(this, new Source() {
                    @Override
                    public long read(okio.Buffer sink, long byteCount) throws IOException {
                        return source.read(sink, byteCount);
                    }

                    @Override
                    public Timeout timeout() {
                        return source.timeout();
                    }

                    @Override
                    public void close() throws IOException {
                        source.close();
                    }
                }));
            }
            return bufferedSource;
        }
    }
}
