/*
 * Runs on the UI thread to apply one download percent to a progress bar, using the url's recorded
 * progress to ignore stale updates and writing the new value back to PicassoLoader.progressValues.
 */
package com.welrovan.theme.store.progress;

import com.welrovan.theme.R;
import android.view.View;
import android.widget.ProgressBar;

class ProgressUpdater implements Runnable {
  final int percent;
  final String url;
  final ProgressBar bar;
  final int storedProgress;



  ProgressUpdater(ProgressDownloader.ProgressListener listener, int percent, String url, ProgressBar bar,
                  int storedProgress) {
    this.percent = percent;
    this.url = url;
    this.bar = bar;
    this.storedProgress = storedProgress;
  }
  @Override public void run() {
    // The bar may have been reused for another url; its tag names the url it now shows.
    if (!url.equals(bar.getTag(R.id.tag_bar))) {
      return;
    }
    // the storedProgress at the least should be the newPercent
    // are we out of order?
    if (storedProgress > percent) {
      // Stale update: stored 100 shows 99 and keeps the bar visible, stored 101 (bitmap loaded)
      // hides it.
      if(storedProgress == 100) {
        // make sure it's at least 99%
        if(bar.getVisibility() == View.GONE)
          bar.setVisibility(View.VISIBLE);
        bar.setProgress(99);
      } else if(storedProgress == 101) {
        bar.setVisibility(View.GONE);
      }
      return;
    }

    if(bar.getVisibility() == View.GONE)
      bar.setVisibility(View.VISIBLE);

    PicassoLoader.progressValues.put(url, percent);
    // At 100 the bar shows 99 and then hides; 101 is set only by PicassoLoader once the bitmap
    // arrives.
    if(percent == 100) {
      PicassoLoader.progressValues.put(url, 100);
      bar.setProgress(99);
      bar.setVisibility(View.GONE);
    } else {
      Thread.currentThread().getName();
      bar.setProgress(percent);
    }
  }
}
