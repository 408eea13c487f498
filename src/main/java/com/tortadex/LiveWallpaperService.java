/*
 * Runs the app's live wallpaper: each engine builds a LiveEffectController from the effect saved
 * in LiveEffectPrefs, and a static helper opens the system screen for choosing this wallpaper.
 * Each engine listens for changes to the saved effect and swaps controllers when it changes. It
 * forwards surface, size, visibility and touch events to the current controller, and each touch
 * goes with the latest scroll offsets. For canvas kinds it runs a frame loop on the main thread
 * through one Handler, while a video controller gets the surface holder and no loop. The last
 * surface size is kept, so a controller built later still gets it.
 */
package com.tortadex;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.tortadex.prefs.LiveEffectPrefs;

/**
 * The system live wallpaper: shows the effect kept in LiveEffectPrefs (the last one applied),
 * drawing it on the wallpaper's surface about 60 times a second while visible (a video plays on
 * the surface by itself). A newly applied effect replaces the shown one at once.
 */
public class LiveWallpaperService extends WallpaperService {

    /** Opens the system screen that sets this service as the live wallpaper. */
    public static void showSetWallpaper(Context context) {
        // The extra names this service, so the system screen opens on it directly rather than on a
        // general list.
        Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
        intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                new ComponentName(context, LiveWallpaperService.class));
        // NEW_TASK lets the call work from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            context.startActivity(new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public Engine onCreateEngine() {
        return new EffectEngine();
    }

    /**
     * Each engine owns its own controller, handler and frame loop.
     */
    class EffectEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Kept in a field so every post and removeCallbacks refers to the same object; a new
         * method reference would not match a frame already pending.
         */
        private final Runnable drawFrame = this::drawFrame;
        private LiveEffectController controller;
        /**
         * -1 means no saved effect; otherwise a LiveEffectCatalog kind, which decides whether the
         * frame loop runs.
         */
        private int kind = -1;
        private boolean visible;
        /**
         * Stays 0 until the first onSurfaceChanged.
         */
        private int width;
        private int height;
        /**
         * Latest home screen pixel offsets, x then y, passed to the controller with each touch.
         */
        private final int[] scroll = new int[2];

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
            // The listener stays registered until onDestroy removes it.
            LiveEffectPrefs.get(LiveWallpaperService.this).registerOnSharedPreferenceChangeListener(this);
            loadEffect();
        }

        /**
         * The old controller is destroyed before the new one is built. With no saved effect the
         * controller stays null and frames are plain black.
         */
        private void loadEffect() {
            if (controller != null) {
                controller.destroy();
                controller = null;
            }
            LiveEffectItem item = LiveEffectPrefs.getCurrentEffect(LiveWallpaperService.this);
            if (item == null) {
                kind = -1;
                return;
            }
            kind = LiveEffectCatalog.kindOf(item);
            controller = new LiveEffectController(LiveWallpaperService.this, kind, item);
            // A width of 0 means the surface has not been sized yet; onSurfaceChanged passes the
            // size later.
            if (width > 0) {
                controller.onSizeChanged(width, height);
            }
            // When the surface already exists, as when the effect changes while shown, a video
            // controller is attached now, because onSurfaceCreated will not run again for this
            // surface.
            if (kind == LiveEffectCatalog.KIND_VIDEO && getSurfaceHolder().getSurface().isValid()) {
                controller.attachSurface(getSurfaceHolder());
            }
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // Changes to other keys in the same preferences are ignored.
            if ("current_effect".equals(key)) {
                loadEffect();
                // Restarts or stops the loop for the new kind; a switch to video, for example,
                // cancels the pending frame.
                scheduleFrame();
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // Here every kind of controller gets the holder, while loadEffect attaches only video
            // controllers.
            if (controller != null) {
                controller.attachSurface(holder);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            this.width = width;
            this.height = height;
            if (controller != null) {
                controller.onSizeChanged(width, height);
            }
            // Draws at once at the new size when visible.
            scheduleFrame();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (controller != null) {
                if (visible) {
                    controller.onVisible();
                } else {
                    controller.onInvisible();
                }
            }
            // Starts the loop on becoming visible and cancels the pending frame when hidden, so
            // nothing draws off screen.
            scheduleFrame();
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
                int xPixelOffset, int yPixelOffset) {
            scroll[0] = xPixelOffset;
            scroll[1] = yPixelOffset;
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            if (controller != null) {
                controller.onTouch(event, scroll);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // Cleared first so drawFrame no longer posts itself once the surface is gone.
            visible = false;
            handler.removeCallbacks(drawFrame);
            if (controller != null) {
                controller.onSurfaceDestroyed();
            }
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            handler.removeCallbacks(drawFrame);
            LiveEffectPrefs.get(LiveWallpaperService.this).unregisterOnSharedPreferenceChangeListener(this);
            if (controller != null) {
                controller.destroy();
                controller = null;
            }
            super.onDestroy();
        }

        /**
         * Removing first keeps at most one frame pending, however often this is called.
         */
        private void scheduleFrame() {
            handler.removeCallbacks(drawFrame);
            if (visible && kind != LiveEffectCatalog.KIND_VIDEO) {
                handler.post(drawFrame);
            }
        }

        private void drawFrame() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                // lockCanvas can return null, for example when the surface is not ready; the frame
                // is then skipped, but the loop goes on.
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    // Painting black each time clears the previous frame, and it is all that shows
                    // when there is no controller.
                    canvas.drawColor(Color.BLACK);
                    if (controller != null) {
                        controller.drawCanvas(canvas);
                    }
                }
            } finally {
                // In finally, so the canvas is posted even if the controller's drawing throws.
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            handler.removeCallbacks(drawFrame);
            if (visible) {
                // A 16 ms delay gives at most about 62 frames a second (1000 / 16 = 62.5), fewer
                // when drawing takes time.
                handler.postDelayed(drawFrame, 16);
            }
        }
    }
}
