/*
 * Wraps a response body's byte source and reports the cumulative download percent to the body's
 * listener after every read.
 */
package com.welrovan.theme.store.progress;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

class ProgressSource extends ForwardingSource {
  final ProgressDownloader.ProgressResponseBody download;
  long totalRead = 0;



  ProgressSource(ProgressDownloader.ProgressResponseBody download, Source source) {
    super(source);
    this.download = download;

  }

  @Override public long read(Buffer sink, long byteCount) throws IOException {
    long read = super.read(sink, byteCount);
    // -1 marks end of stream and adds nothing.
    totalRead += read != -1 ? read : 0;
    ProgressDownloader.ProgressListener listener = download.listener;
    // A length of 0 or below skips reporting, which also avoids dividing by zero; e.g. 512 of 2048
    // bytes reports 25.
    if (listener != null && download.response.contentLength() > 0) {
      // Update the listener with our current read progress
      int progress = (int) ((totalRead * 100) / download.response.contentLength());
      listener.onProgress(progress, download.url);
    }
    return read;
  }

}
