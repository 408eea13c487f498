package com.welrovan.theme.store.progress;

import com.welrovan.theme.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.StatFs;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.util.CommonUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import java.io.File;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads images through one shared Picasso whose downloader reports per-url progress to bars and
 * listeners.
 */
public class PicassoLoader {
  // progress listener handed to the downloader
  private static ProgressDownloader.ProgressListener client;

  // Display bars in order to show progress
  static final WeakHashMap<String, ProgressBar> progressBars = new WeakHashMap<>();
  /**
   * Per-url progress: 0 to 99 while loading, 100 when downloaded, 101 when shown. Entries are
   * never removed, so a finished url stays finished.
   */
  static final ConcurrentHashMap<String, Integer> progressValues = new ConcurrentHashMap<>();

  // Listeners notified of the progress of each url
  static final WeakHashMap<String, ImageLoadListener> listeners = new WeakHashMap<>();

  // Listener targets kept strongly until Picasso reports a result
  private static final ConcurrentHashMap<Target, String> pendingTargets = new ConcurrentHashMap<>();

  // Handler to display progress in UI
  public static final Handler handler = new Handler();

  // physical picasso reference
  public static Picasso picasso;

  /**
   * Loads an image into the view and shows the download progress on the bar.
   *
   * @param context      package context
   * @param url          url to open
   * @param imageView    image view to display the icon
   * @param bar          progress bar to modify
   */
  public static void loadImage(final Context context, final String url, final ImageView imageView, final ProgressBar bar) {
    Thread.currentThread().getName();
    //----------------------------------------------------------------------------------------------
    // Build the progress listener and Picasso
    //----------------------------------------------------------------------------------------------

    // make sure the progress listener exists
    if(client == null) {
      ensureClient();
    }

    if(picasso == null) {
      getPicasso(context);
    }

    //----------------------------------------------------------------------------------------------
    // Progress display. Is the loaded progress or the loading progress?
    //----------------------------------------------------------------------------------------------

    // tag the bar with its url so updates for other urls are ignored
    bar.setTag(R.id.tag_bar, url);

    // set the progress bar values
    if(progressValues.get(url) == null) {
      // A new url starts at 0 so the downloader's listener can unbox it without a null check.
      progressValues.put(url, 0);
    } else if(progressValues.get(url) >= 100) {
      // the url exists, is it done fully?
      CommonUtils.newBuilderFromString("\u5f53\u524d\u56fe\u7247\u4e0b\u8f7d\u5df2\u7ecf\u5b8c\u6210").append(progressValues.get(url)).toString();
    } else {
      // the progress values were at least 1, so update the progress bar
      bar.setProgress(progressValues.get(url));
    }

    //----------------------------------------------------------------------------------------------
    // Execute the load
    //----------------------------------------------------------------------------------------------

    // populate the progress bars so that the network can progress it
    synchronized(progressBars) {
      progressBars.put(url, bar);
    }

    Target target = new Target() {
      @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        Thread.currentThread().getName();
        imageView.setImageBitmap(bitmap);

        // mark the url as finished and hide the bar
        if(url.equals(bar.getTag(R.id.tag_bar))) {
          // 101 marks the bitmap as displayed, which lets the updater hide the bar for
          // out-of-order reports.
          progressValues.put(url, 101);
          bar.setProgress(bar.getMax());
          // 8 is View.GONE.
          bar.setVisibility(8);
        }
        // Removed whether or not the bar still belongs to this url, so no further progress is
        // posted.
        synchronized(progressBars) {
          progressBars.remove(url);
        }
      }

      @Override public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        synchronized(progressBars) {
          progressBars.remove(url);
        }
      }

      @Override public void onPrepareLoad(Drawable placeHolderDrawable) {

      }
    };

    // keep a strong reference to the target through the view's tag
    imageView.setTag(target);
    try {
      // Load failures are logged and the bar is left as it is.
      picasso.load(url).into(target);
    } catch(Exception ex) {
      ex.printStackTrace();
    }

  }

  /**
   * Loads an image and reports the progress and the result to a listener.
   *
   * @param context  package context
   * @param url      url to load
   * @param listener listener to be returning the progress
   */
  public static void loadImageWithListener(final Context context, final String url, final ImageLoadListener listener) {
    if(client == null) {
      ensureClient();
    }

    if(picasso == null) {
      getPicasso(context);
    }

    // set the progress values
    if(progressValues.get(url) == null) {
      progressValues.put(url, 0);
    } else if(progressValues.get(url) >= 100) {
      // the url exists, is it done fully?
      CommonUtils.newBuilderFromString("\u5f53\u524d\u56fe\u7247\u4e0b\u8f7d\u5df2\u7ecf\u5b8c\u6210").append(progressValues.get(url)).toString();
    } else {
      // the progress values were at least 1, so update the listener
      listener.onProgress(progressValues.get(url));
    }

    // Replaces any earlier listener for the same url, so only the latest caller gets progress.
    synchronized(listeners) {
      listeners.put(url, listener);
    }

    // The target is held in pendingTargets until Picasso reports a result.
    Target target = new Target() {
      @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        Thread.currentThread().getName();
        // The listener gets 100 only after the bitmap is delivered.
        progressValues.put(url, 101);
        if(listener != null) {
          listener.onImageLoaded(bitmap, url);
          listener.onProgress(100);
        }
        synchronized(progressBars) {
          progressBars.remove(url);
        }
        pendingTargets.remove(this);
      }

      @Override public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        synchronized(progressBars) {
          progressBars.remove(url);
        }
        pendingTargets.remove(this);
        if(listener != null) {
          listener.onLoadFailed(url);
        }
      }

      @Override public void onPrepareLoad(Drawable placeHolderDrawable) {
        if(listener != null) {
          listener.onPrepareLoad2();
        }
      }
    };

    pendingTargets.put(target, url);
    try {
      picasso.load(url).into(target);
    } catch(Exception ex) {
      pendingTargets.remove(target);
      ex.printStackTrace();
    }

  }

  //------------------------------------------------------------------------------------------------
  //
  // Internal Methods
  //
  //------------------------------------------------------------------------------------------------
  private static ProgressDownloader.ProgressListener ensureClient() {
    if(client == null) {
      client = new ProgressDownloader.ProgressListener() {
        // forwards the progress to the listener and the progress bar registered for the url
        @Override public void onProgress(int progress, String id) {
          Thread.currentThread().getName();
          // Out-of-range values, such as those from an unknown content length, are dropped.
          if(progress <= 100 && progress >= 0) {
            ImageLoadListener listener;
            synchronized(listeners) {
              listener = listeners.get(id);
            }
            if(listener != null) {
              listener.onProgress(progress);
            }
            ProgressBar progressBar;
            synchronized(progressBars) {
              progressBar = progressBars.get(id);
            }
            // throw this over to the display
            if(progressBar != null) {
              // The stored value is read here, on the network thread, and compared with the new
              // value later on the UI thread.
              int storedProgress = progressValues.get(id);
              // Posted to the UI handler because progress arrives on the download thread.
              handler.post(new ProgressUpdater(this, progress, id, progressBar, storedProgress));
            }
          }
        }
      };
    }
    return client;
  }

  /**
   * Builds the shared Picasso once, with a disk cache sized from the cache volume.
   */
  public static Picasso getPicasso(Context context) {
    if(picasso == null) {
      Context applicationContext = context.getApplicationContext();
      ProgressDownloader.ProgressListener client = ensureClient();
      File cacheDir = new File(applicationContext.getApplicationContext()
          .getCacheDir(), "picasso-cache");
      if(!cacheDir.exists()) {
        cacheDir.mkdirs();
      }
      long MIN_DISK_CACHE_SIZE = 5 * 1024 * 1024; // 5MB
      long MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024; // 50MB
      long size = MIN_DISK_CACHE_SIZE;
      try {
        StatFs statFs = new StatFs(cacheDir.getAbsolutePath());
        // Multiplied as long so large volumes do not overflow int.
        long available = ((long) statFs.getBlockCount()) * statFs.getBlockSize();

        // Target 2% of the total space.
        size = available / 50;
      } catch(IllegalArgumentException ignored) {
      }

      // Clamped to the range 5 MB to 50 MB; if StatFs throws, 5 MB is used.
      long cacheSize = Math.max(Math.min(size, MAX_DISK_CACHE_SIZE),
          MIN_DISK_CACHE_SIZE);

      CacheHeaderInterceptor cacheHeaderInterceptor = new CacheHeaderInterceptor();
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      // Responses are cached in the picasso-cache directory, and the interceptor makes them
      // cacheable for a week.
      builder.cache(new Cache(cacheDir, cacheSize));
      builder.addNetworkInterceptor(cacheHeaderInterceptor);
      OkHttpClient okHttpClient = builder.build();
      ProgressDownloader okDownloader = new ProgressDownloader(
          okHttpClient, client);

      picasso = new Picasso.Builder(applicationContext).
          downloader(okDownloader)
          .build();
    }
    return picasso;
  }

  //------------------------------------------------------------------------------------------------
  //
  // Listener for progress, if used -- this will be the delegate of the physical downloader.
  //
  //------------------------------------------------------------------------------------------------

  public interface ImageLoadListener {
    void onImageLoaded(final Bitmap bitmap, final String url);

    void onPrepareLoad2();

    void onLoadFailed(final String url);

    void onProgress(final int progress);
  }
}
