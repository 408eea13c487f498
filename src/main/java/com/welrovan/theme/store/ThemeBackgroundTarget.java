/*
 * Receives one loaded wallpaper bitmap for the download screen and stores it at its index in the
 * activity's drawable list and in the pager's image view. The bitmap at index 0 is also shrunk,
 * blurred and used as the screen background. That work is handed to NetworkHelper.runThenCallback,
 * and the result is posted back with runOnUiThread. Failed loads are ignored, so their slot keeps
 * whatever it held.
 */
package com.welrovan.theme.store;

import Utils.AppUtils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.welrovan.theme.store.adapter.WallpaperPagerAdapter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class ThemeBackgroundTarget implements Target {
    final ThemeDownloadActivity activity;
    final int index;
    final WallpaperPagerAdapter imageHolder;

    ThemeBackgroundTarget(ThemeDownloadActivity a, int i, WallpaperPagerAdapter h) {
        activity = a;
        index = i;
        imageHolder = h;
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        if (index == 0) {
            // The first image, shrunk to 1/16 and blurred, becomes the screen background
            com.midelor.util.NetworkHelper.runThenCallback(new Runnable() {
                public void run() {
                    final Bitmap blurred;
                    // Width and height are divided by 16 and truncated, so 1080×1920 gives 67×120.
                    // The canvas scale of 1/16 then draws the full bitmap into that size, and
                    // FILTER_BITMAP_FLAG smooths the downscale.
                    Bitmap bm = Bitmap.createBitmap((int)((float)bitmap.getWidth()/16)
                            ,(int)((float)bitmap.getHeight()/16), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bm);
                    canvas.scale(1f/16, 1f/16);
                    Paint paint = new Paint();
                    paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                    canvas.drawBitmap(bitmap, 0, 0, paint);
                    // The small copy is blurred, and the background is then set through
                    // runOnUiThread because views may only be changed on the UI thread.
                    blurred = AppUtils.stackBlurCopy(bm, 2, true);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.backgroundView.setBackground(new BitmapDrawable(blurred));
                        }
                    });
                }
            }, null);
        }
        // Only slots already present in the list are filled. The pager's view for that index may
        // be null, so it is checked before use.
        if (index < activity.bitmapDrawables.size()) {
            activity.bitmapDrawables.set(index, new BitmapDrawable(bitmap));
            ImageView imageView = imageHolder.imageViews.get(index);
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
        // imagesLoaded turns true after any successful load, including one whose index lies
        // outside the list.
        activity.imagesLoaded = true;
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable drawable) {
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
    }
}
