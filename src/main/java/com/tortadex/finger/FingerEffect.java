/*
 * Keeps touch points in the order they were added. step ages them and drops those past the trail's
 * life, and paint joins each point to the one before it within a stroke. setItem takes the colour,
 * width, life and rainbow mode from a FingerItem.
 */
package com.tortadex.finger;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.tortadex.CanvasEffect;
import com.tortadex.LiveEffectItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A glowing trail behind the finger: every touch point is kept for the trail's life and drawn as a
 * line to the previous point, thinner and fainter as it ages. The FingerItem's params give the
 * colour, width (dp) and life (ms); flag 1 draws the trail in rainbow colours.
 */
public class FingerEffect extends CanvasEffect {
    /** One trail point: position (px), age (s), and whether it starts a new stroke. */
    public static class TrailPoint {
        public final float x;
        public final float y;
        public final boolean strokeStart;
        public float age;

        TrailPoint(float x, float y, boolean strokeStart) {
            this.x = x;
            this.y = y;
            this.strokeStart = strokeStart;
        }
    }

    private final float density;
    private final List<TrailPoint> points = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = 0xFF40C4FF;
    private float widthDp = 10f;
    /**
     * In seconds; params[2] arrives in milliseconds, so 600 gives 0.6.
     */
    private float life = 0.6f;
    private boolean rainbow;
    /**
     * Rainbow hue in degrees, moved on by step at 120 a second, one full cycle every 3 s.
     */
    private float hue;

    public FingerEffect(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void setItem(LiveEffectItem item) {
        // An item of another type leaves the settings as they are, and missing params keep their
        // earlier values.
        if (item instanceof FingerItem) {
            FingerItem finger = (FingerItem) item;
            int[] params = finger.getParams();
            if (params != null && params.length > 0) {
                color = params[0];
            }
            if (params != null && params.length > 1) {
                widthDp = params[1];
            }
            if (params != null && params.length > 2) {
                life = params[2] / 1000f;
            }
            rainbow = finger.getFlag() == 1;
        }
    }

    public List<TrailPoint> getPoints() {
        return points;
    }

    @Override
    protected void step(float dt) {
        hue = (hue + dt * 120f) % 360f;
        for (Iterator<TrailPoint> it = points.iterator(); it.hasNext(); ) {
            TrailPoint point = it.next();
            point.age += dt;
            // Points age together and are appended in order, so the list stays oldest first and
            // the oldest points go first.
            if (point.age > life) {
                it.remove();
            }
        }
    }

    @Override
    protected void paint(Canvas canvas) {
        // Starts at 1 because each segment needs the point before it.
        for (int i = 1; i < points.size(); i++) {
            TrailPoint point = points.get(i);
            // A stroke's first point is not joined to the last point of the earlier touch.
            if (point.strokeStart) {
                continue;
            }
            TrailPoint previous = points.get(i - 1);
            // Share of life left: age 0.3 s with life 0.6 s gives 0.5, so that segment is half as
            // opaque and half as wide; 10 dp at density 2 gives 10 px.
            float left = 1f - point.age / life;
            // Each point shifts the hue by 8 degrees, so the colours run along the trail.
            int base = rainbow ? Color.HSVToColor(new float[]{(hue + i * 8f) % 360f, 0.8f, 1f}) : color;
            paint.setColor(base);
            // Set after setColor, which replaces the alpha too; rainbow colours start fully
            // opaque.
            paint.setAlpha((int) (Color.alpha(base) * left));
            paint.setStrokeWidth(widthDp * density * left);
            canvas.drawLine(previous.x, previous.y, point.x, point.y, paint);
        }
    }

    @Override
    public void onTouch(MotionEvent event, int[] scroll) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Only down and move add points; a down point starts a new stroke.
            points.add(new TrailPoint(event.getX(), event.getY(), action == MotionEvent.ACTION_DOWN));
        }
    }
}
