/*
 * Draws spreading, fading rings over an optional wallpaper bitmap. setItem copies ring colour,
 * reach, speed and drop interval from a WaveItem and tries to read the current system wallpaper.
 * step grows every ring and adds timed drops at random spots; paint draws the bitmap and then each
 * ring, fainter as it grows; onTouch adds a ring on finger down. The ripples list is shared by
 * step, paint, onTouch and getRipples.
 */
package com.tortadex.wave;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.midelor.util.LauncherUtils;
import com.tortadex.CanvasEffect;
import com.tortadex.LiveEffectItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Water waves on the wallpaper: a touch (or, every dropInterval seconds, a drop at a random spot)
 * starts a ring that spreads and fades out. The wallpaper is drawn underneath when it can be read
 * (that is why picking this effect asks for the storage permission).
 */
public class WaveEffect extends CanvasEffect {
    /** One ring: its centre and current radius (px). */
    public static class Ripple {
        public final float x;
        public final float y;
        /**
         * Starts at 0 and only step increases it.
         */
        public float radius;

        Ripple(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    private final Context context;
    private final Random random = new Random();
    private final List<Ripple> ripples = new ArrayList<>();
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap wallpaper;
    /**
     * These defaults apply until a WaveItem is set: a ring reaches 400 px at 240 px/s, so it lives
     * about 1.67 s, and a drop falls every 1.5 s.
     */
    private float maxRadius = 400f;
    private float speed = 240f;
    private float dropInterval = 1.5f;
    private float sinceDrop;

    public WaveEffect(Context context) {
        this.context = context;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6f);
        ringPaint.setColor(Color.WHITE);
    }

    @Override
    public void setItem(LiveEffectItem item) {
        if (item instanceof WaveItem) {
            WaveItem waveItem = (WaveItem) item;
            ringPaint.setColor(waveItem.getColor());
            maxRadius = waveItem.getMaxRadius();
            speed = waveItem.getSpeed();
            dropInterval = waveItem.getDropInterval();
        }
        // A non-bitmap drawable leaves any earlier bitmap in place, while a RuntimeException from
        // the manager clears it.
        if (LauncherUtils.canReadWallpaper(context)) {
            try {
                Drawable drawable = WallpaperManager.getInstance(context).getDrawable();
                if (drawable instanceof BitmapDrawable) {
                    wallpaper = ((BitmapDrawable) drawable).getBitmap();
                }
            } catch (RuntimeException e) {
                wallpaper = null;
            }
        }
    }

    public List<Ripple> getRipples() {
        return ripples;
    }

    public void addRipple(float x, float y) {
        ripples.add(new Ripple(x, y));
    }

    @Override
    protected void step(float dt) {
        // Removing through the iterator lets finished rings be dropped during the loop, which a
        // for-each with list.remove would not allow.
        for (Iterator<Ripple> it = ripples.iterator(); it.hasNext(); ) {
            Ripple ripple = it.next();
            // With speed 240 and dt 0.016, the radius grows by 3.84 px per step.
            ripple.radius += speed * dt;
            if (ripple.radius >= maxRadius) {
                it.remove();
            }
        }
        // Timed drops need a positive interval and a known width. Resetting sinceDrop to 0
        // discards any time past the interval, so drops never bunch up after a long frame.
        if (dropInterval > 0 && width > 0) {
            sinceDrop += dt;
            if (sinceDrop >= dropInterval) {
                sinceDrop = 0;
                addRipple(random.nextFloat() * width, random.nextFloat() * height);
            }
        }
    }

    @Override
    protected void paint(Canvas canvas) {
        if (wallpaper != null) {
            // The null source rect takes the whole bitmap, stretched to width × height without
            // keeping its aspect ratio.
            canvas.drawBitmap(wallpaper, null, new Rect(0, 0, width, height), null);
        }
        // The colour's own alpha is the base each ring scales from. With alpha 255 and radius 100
        // of 400, a ring gets (int)(255 × 0.75) = 191. The base is restored after the loop so the
        // next frame starts from it again.
        int alpha = Color.alpha(ringPaint.getColor());
        for (Ripple ripple : ripples) {
            ringPaint.setAlpha((int) (alpha * (1f - ripple.radius / maxRadius)));
            canvas.drawCircle(ripple.x, ripple.y, ripple.radius, ringPaint);
        }
        ringPaint.setAlpha(alpha);
    }

    @Override
    public void onTouch(MotionEvent event, int[] scroll) {
        // Only the finger-down event adds a ring; moves and lifts do not.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            addRipple(event.getX(), event.getY());
        }
    }
}
