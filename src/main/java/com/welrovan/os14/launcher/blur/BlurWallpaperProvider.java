/*
 * Keeps a blurred copy of the wallpaper in a bitmap 1/DOWNSAMPLE the size of the screen. The
 * wallpaper drawable is centre-cropped onto it, and then two rounds of box blur run over it. The
 * constructor registers for wallpaper-change broadcasts and starts the first update. Each
 * updateAsync builds its bitmap on a fresh thread and posts the result to the main looper, where
 * only the newest generation is stored in mWallpaper and announced to the listeners. destroy
 * unregisters the receiver and drops every listener.
 */
package com.welrovan.os14.launcher.blur;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.ArrayList;

/**
 * Keeps a blurred, scaled-down copy of the current wallpaper, sized like the screen, for the
 * blurred panels to draw from. It re-blurs on a worker thread whenever the wallpaper changes and
 * then tells its listeners on the main thread.
 */
public class BlurWallpaperProvider {
    private static final String TAG = "BlurWallpaperProvider";

    /** The blurred copy is this many times smaller than the screen. */
    public static final int DOWNSAMPLE = 8;
    /**
     * Each pass averages a window of 2 * 6 + 1 = 13 pixels.
     */
    private static final int BLUR_RADIUS = 6;

    public interface Listener {
        void onWallpaperChanged();
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<Listener> mListeners = new ArrayList<>();
    /**
     * Written on the main thread; volatile so a read from another thread sees the newest bitmap.
     */
    private volatile Bitmap mWallpaper;
    /**
     * Bumped by each updateAsync call and compared on the main thread, so only the newest run
     * publishes.
     */
    private int mUpdateGeneration;

    private final BroadcastReceiver mWallpaperReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateAsync();
        }
    };

    public BlurWallpaperProvider(Context context) {
        // Falls back to the given context when it has no application context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mContext.registerReceiver(mWallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        updateAsync();
    }

    /** The blurred wallpaper covering the whole screen at 1/DOWNSAMPLE size, or null before the first blur. */
    public Bitmap getWallpaper() {
        return mWallpaper;
    }

    public void addListener(Listener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    /** Re-reads and re-blurs the wallpaper on a worker thread; older runs still in flight are dropped. */
    public void updateAsync() {
        // Captured per run so the posted result can tell whether a newer run has started since.
        final int generation = ++mUpdateGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reading, scaling and blurring happen off the main thread.
                final Bitmap blurred = createBlurredWallpaper();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A stale run is dropped. When generations 1 and 2 are both in flight,
                        // only 2's bitmap is kept, whichever finishes last; 1's work is thrown
                        // away.
                        if (generation != mUpdateGeneration) {
                            return;
                        }
                        mWallpaper = blurred;
                        // Iterates over a copy so a listener can remove itself, as stopListening
                        // does, during the loop without breaking it.
                        for (Listener listener : new ArrayList<>(mListeners)) {
                            listener.onWallpaperChanged();
                        }
                    }
                });
            }
        }, TAG).start();
    }

    public void destroy() {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // as on a second destroy; that case is ignored.
        try {
            mContext.unregisterReceiver(mWallpaperReceiver);
        } catch (IllegalArgumentException ignored) {
        }
        // Runs still in flight can still set mWallpaper, but no listener is told.
        mListeners.clear();
    }

    private Bitmap createBlurredWallpaper() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // A 1080 by 2400 screen gives 135 by 300; max keeps each side at least 1.
        int width = Math.max(1, dm.widthPixels / DOWNSAMPLE);
        int height = Math.max(1, dm.heightPixels / DOWNSAMPLE);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable wallpaper = null;
        try {
            wallpaper = WallpaperManager.getInstance(mContext).getDrawable();
        } catch (Throwable e) {
            // Reading the wallpaper needs a storage permission on some versions.
            Log.w(TAG, "Wallpaper not readable", e);
        }
        // Without a readable wallpaper the bitmap is plain dark grey and is not blurred.
        if (wallpaper == null) {
            canvas.drawColor(Color.DKGRAY);
            return bitmap;
        }
        // Centre-crop the wallpaper onto the screen-shaped bitmap.
        int dw = Math.max(1, wallpaper.getIntrinsicWidth());
        int dh = Math.max(1, wallpaper.getIntrinsicHeight());
        // The bitmap's own size is used over the intrinsic size when there is one; an intrinsic
        // size of -1 is first raised to 1.
        if (wallpaper instanceof BitmapDrawable && ((BitmapDrawable) wallpaper).getBitmap() != null) {
            dw = ((BitmapDrawable) wallpaper).getBitmap().getWidth();
            dh = ((BitmapDrawable) wallpaper).getBitmap().getHeight();
        }
        // The larger ratio covers both sides and crops the rest. A 1440 by 2560 wallpaper on 135
        // by 300 gives scale 0.1171875, 169 by 300, left -17 and top 0.
        float scale = Math.max(width / (float) dw, height / (float) dh);
        int sw = Math.round(dw * scale);
        int sh = Math.round(dh * scale);
        int left = (width - sw) / 2;
        int top = (height - sh) / 2;
        wallpaper.setBounds(left, top, left + sw, top + sh);
        wallpaper.draw(canvas);
        // Two rounds, each a horizontal and a vertical pass, give a softer result than one.
        boxBlur(bitmap, BLUR_RADIUS);
        boxBlur(bitmap, BLUR_RADIUS);
        return bitmap;
    }

    /** One horizontal and one vertical box-blur pass over the bitmap, in place. */
    static void boxBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Horizontal goes from src to dst, vertical from dst back to src, so the result ends in
        // src.
        int[] src = new int[w * h];
        int[] dst = new int[w * h];
        bitmap.getPixels(src, 0, w, 0, 0, w, h);
        blurLine(src, dst, w, h, radius, true);
        blurLine(dst, src, w, h, radius, false);
        bitmap.setPixels(src, 0, w, 0, 0, w, h);
    }

    /**
     * Running-sum blur along every row (horizontal) or column. The sum starts over positions
     * -radius..radius with edges clamped, then each step writes the average and slides the window
     * by one. Each channel sum stays below 255 * window, so int cannot overflow.
     */
    private static void blurLine(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0;
            int window = 2 * radius + 1;
            for (int i = -radius; i <= radius; i++) {
                // Out-of-range positions repeat the edge pixel: with radius 6, pixel 0 counts 7
                // times in the first window.
                int p = in[index(line, clamp(i, length), w, horizontal)];
                // Alpha is taken with >>> so the sign bit does not make it negative.
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Integer division truncates: a red sum of 1300 over 13 gives 100.
                out[index(line, i, w, horizontal)] = ((a / window) << 24) | ((r / window) << 16)
                        | ((g / window) << 8) | (b / window);
                // Moving to i + 1, the pixel at i - radius leaves the window and the one at i +
                // radius + 1 joins.
                int pOut = in[index(line, clamp(i - radius, length), w, horizontal)];
                int pIn = in[index(line, clamp(i + radius + 1, length), w, horizontal)];
                a += (pIn >>> 24) - (pOut >>> 24);
                r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    /**
     * Keeps positions in 0..length-1; length is at least 1 since the bitmap is.
     */
    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        // Row-major: a horizontal line is a row, so index line * w + i; a vertical line is column
        // line, so i * w + line.
        return horizontal ? line * w + i : i * w + line;
    }
}
