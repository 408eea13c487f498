/*
 * Animates five translucent circles, one per colour in COLORS. onSizeChanged places them at random
 * within the new size, and each size change rebuilds the list. step moves the circles, bounces
 * them at the edges and pulls them towards a touch; paint draws each with a wobbling radius.
 * onTouch sets or clears the pull point.
 */
package com.tortadex.blooba;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.tortadex.CanvasEffect;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Soft coloured blobs that float about, bounce off the screen edges and gently wobble in size; a
 * touch pulls them towards the finger.
 */
public class BloobaEffect extends CanvasEffect {
    /** One blob: centre and velocity (px, px/s), base radius (px), wobble phase, colour. */
    public static class Blob {
        public float x;
        public float y;
        public float vx;
        public float vy;
        public float radius;
        public float phase;
        public int color;
    }

    private static final int[] COLORS = {0xAAFF4081, 0xAA7C4DFF, 0xAA18FFFF, 0xAAFFD740, 0xAA69F0AE};
    private final Random random = new Random();
    private final List<Blob> blobs = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * -1 means no finger is down; step pulls only while touchX is 0 or more.
     */
    private float touchX = -1;
    private float touchY = -1;

    public BloobaEffect(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public List<Blob> getBlobs() {
        return blobs;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        blobs.clear();
        for (int i = 0; i < COLORS.length; i++) {
            Blob blob = new Blob();
            // nextInt(50) gives 0 to 49, so the radius is 40 to 89 dp.
            blob.radius = (40 + random.nextInt(50)) * density;
            // max(1, ...) keeps the range positive when the screen is narrower than the blob,
            // which then starts near x = radius.
            blob.x = blob.radius + random.nextFloat() * Math.max(1, width - 2 * blob.radius);
            blob.y = blob.radius + random.nextFloat() * Math.max(1, height - 2 * blob.radius);
            // Each speed component lies between -80 and 80 dp per second.
            blob.vx = (random.nextFloat() - 0.5f) * 160 * density;
            blob.vy = (random.nextFloat() - 0.5f) * 160 * density;
            blob.phase = random.nextFloat() * 6.2832f;
            blob.color = COLORS[i];
            blobs.add(blob);
        }
    }

    @Override
    protected void step(float dt) {
        for (Blob blob : blobs) {
            if (touchX >= 0) {
                // The pull grows with distance: a blob 100 px left of the finger gains 200 px/s of
                // rightward speed each second.
                blob.vx += (touchX - blob.x) * 2f * dt;
                blob.vy += (touchY - blob.y) * 2f * dt;
            }
            blob.x += blob.vx * dt;
            blob.y += blob.vy * dt;
            // Speed flips only while moving outwards, so a blob past an edge is not flipped back
            // and forth every frame.
            if (blob.x < blob.radius && blob.vx < 0 || blob.x > width - blob.radius && blob.vx > 0) {
                blob.vx = -blob.vx;
            }
            if (blob.y < blob.radius && blob.vy < 0 || blob.y > height - blob.radius && blob.vy > 0) {
                blob.vy = -blob.vy;
            }
            // At 2 rad/s one wobble takes about 3.14 s, and the drawn radius swings by 10 % either
            // way.
            blob.phase += dt * 2f;
        }
    }

    @Override
    protected void paint(Canvas canvas) {
        for (Blob blob : blobs) {
            paint.setColor(blob.color);
            canvas.drawCircle(blob.x, blob.y, blob.radius * (1f + 0.1f * (float) Math.sin(blob.phase)), paint);
        }
    }

    @Override
    public void onTouch(MotionEvent event, int[] scroll) {
        int action = event.getActionMasked();
        // Every other action, moves included, sets the pull point to the first pointer's position.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchX = -1;
            touchY = -1;
        } else {
            touchX = event.getX();
            touchY = event.getY();
        }
    }
}
