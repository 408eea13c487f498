package com.welrovan.theme.store.progress;

import i.j_2;
import i.v;

class ProgressSource extends j_2 {
  final ProgressDownloader.ProgressResponseBody download;
  long totalRead = 0;



  ProgressSource(ProgressDownloader.ProgressResponseBody download, v source) {
    super(source);
    this.download = download;

  }

  @Override public long B(i.e_2 sink, long byteCount) {
    long read = super.B(sink, byteCount);
    // End of stream returns -1, which must not be subtracted from the running total.
    totalRead += read != -1 ? read : 0;
    ProgressDownloader.ProgressListener listener = download.listener;
    if (listener != null && download.response.contentLength() > 0) {
      // Update the listener with our current read progress
      int progress = (int) ((totalRead * 100) / download.response.contentLength());
      listener.onProgress(progress, download.url);
    }
    return read;
  }

}
