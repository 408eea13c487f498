/*
 * Draws the current time as six digits made of cubic Bezier outlines, and morphs a digit when it
 * changes. step reads the clock each frame; when any digit differs, it saves the old digits in
 * previous, stores the new ones in shown and restarts morphTime. paint blends every control point
 * from the previous digit's shape to the shown one and lays the digits out centred on the canvas.
 * A two-dot colon follows the hours and the minutes.
 */
package com.tortadex.bezierclock;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.Calendar;

import com.tortadex.CanvasEffect;

/**
 * A clock (HH:MM:SS) whose digits are drawn as cubic Bezier curves; when a digit changes it
 * morphs from the old shape into the new one during the first half second.
 */
public class BezierClockEffect extends CanvasEffect {
    /**
     * Each digit is four cubic segments in a 1 x 2 box: start point then three points per
     * segment (13 points = 26 numbers).
     */
    private static final float[][] DIGITS = {
            {0.5f, 0f, 0.9f, 0f, 1f, 0.5f, 1f, 1f, 1f, 1.5f, 0.9f, 2f, 0.5f, 2f, 0.1f, 2f, 0f, 1.5f, 0f, 1f, 0f, 0.5f, 0.1f, 0f, 0.5f, 0f},
            {0.3f, 0.3f, 0.4f, 0.2f, 0.5f, 0.1f, 0.6f, 0f, 0.6f, 0.5f, 0.6f, 1f, 0.6f, 1.3f, 0.6f, 1.6f, 0.6f, 2f, 0.6f, 2f, 0.6f, 2f, 0.6f, 2f, 0.6f, 2f},
            {0f, 0.4f, 0.1f, 0f, 0.9f, 0f, 1f, 0.5f, 1f, 0.9f, 0.4f, 1.4f, 0f, 2f, 0.3f, 2f, 0.7f, 2f, 1f, 2f, 1f, 2f, 1f, 2f, 1f, 2f},
            {0f, 0.2f, 0.4f, -0.1f, 1f, 0.1f, 0.9f, 0.5f, 0.8f, 0.9f, 0.4f, 1f, 0.4f, 1f, 0.4f, 1f, 1.1f, 1.1f, 1f, 1.6f, 0.9f, 2.1f, 0.2f, 2.1f, 0f, 1.8f},
            {0.7f, 2f, 0.7f, 1.4f, 0.7f, 0.6f, 0.7f, 0f, 0.5f, 0.4f, 0.2f, 0.9f, 0f, 1.4f, 0.3f, 1.4f, 0.6f, 1.4f, 1f, 1.4f, 1f, 1.4f, 1f, 1.4f, 1f, 1.4f},
            {0.9f, 0f, 0.6f, 0f, 0.3f, 0f, 0.1f, 0f, 0.1f, 0.3f, 0.05f, 0.6f, 0.05f, 0.9f, 0.5f, 0.6f, 1.1f, 0.9f, 1f, 1.5f, 0.9f, 2.1f, 0.2f, 2.1f, 0f, 1.8f},
            {0.9f, 0.1f, 0.5f, -0.1f, 0f, 0.3f, 0f, 1.3f, 0f, 2.1f, 1f, 2.1f, 1f, 1.4f, 1f, 0.8f, 0.3f, 0.7f, 0.05f, 1.2f, 0.05f, 1.2f, 0.05f, 1.2f, 0.05f, 1.2f},
            {0f, 0f, 0.3f, 0f, 0.7f, 0f, 1f, 0f, 0.8f, 0.4f, 0.6f, 0.8f, 0.5f, 1.2f, 0.4f, 1.5f, 0.35f, 1.8f, 0.3f, 2f, 0.3f, 2f, 0.3f, 2f, 0.3f, 2f},
            {0.5f, 1f, -0.1f, 0.9f, 0f, 0f, 0.5f, 0f, 1f, 0f, 1.1f, 0.9f, 0.5f, 1f, -0.1f, 1.1f, 0f, 2f, 0.5f, 2f, 1f, 2f, 1.1f, 1.1f, 0.5f, 1f},
            {0.95f, 0.8f, 0.7f, 1.3f, 0f, 1.2f, 0f, 0.6f, 0f, -0.1f, 1f, -0.1f, 1f, 0.7f, 1f, 1.7f, 0.6f, 2.1f, 0.1f, 1.9f, 0.1f, 1.9f, 0.1f, 1.9f, 0.1f, 1.9f},
    };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Digits at indexes 0 to 5 in HHMMSS order; they start at zero, so the first step morphs from
     * 00:00:00.
     */
    private final int[] shown = new int[6];
    private final int[] previous = new int[6];
    /** Seconds since the digits last changed. */
    private float morphTime = 1f;

    public BezierClockEffect() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFFFFFFFF);
    }

    /** The digits of the time shown, HHMMSS. */
    public int[] getDigits() {
        // Returns the array the effect keeps updating, not a copy.
        return shown;
    }

    @Override
    protected void step(float dt) {
        Calendar now = Calendar.getInstance();
        // HOUR_OF_DAY runs from 0 to 23, so 21:05:07 becomes {2, 1, 0, 5, 0, 7}.
        int[] digits = {now.get(Calendar.HOUR_OF_DAY) / 10, now.get(Calendar.HOUR_OF_DAY) % 10,
                now.get(Calendar.MINUTE) / 10, now.get(Calendar.MINUTE) % 10,
                now.get(Calendar.SECOND) / 10, now.get(Calendar.SECOND) % 10};
        boolean changed = false;
        for (int i = 0; i < 6; i++) {
            if (digits[i] != shown[i]) {
                changed = true;
            }
        }
        // All six digits are copied, so digits that did not change get previous equal to shown and
        // stay still while the others morph.
        if (changed) {
            System.arraycopy(shown, 0, previous, 0, 6);
            System.arraycopy(digits, 0, shown, 0, 6);
            // Reset to 0 without adding dt, so the blend starts from the old shape.
            morphTime = 0f;
        } else {
            morphTime += dt;
        }
    }

    @Override
    protected void paint(Canvas canvas) {
        // With width 1000: digit width 100, gap 40, total 6*100 + 7*40 = 880, so the first digit
        // starts at x = 60; each digit box is 200 tall and centred vertically.
        float digitWidth = width / 10f;
        float gap = digitWidth * 0.4f;
        paint.setStrokeWidth(digitWidth * 0.12f);
        float total = 6 * digitWidth + 5 * gap + 2 * gap;
        float x = (width - total) / 2f;
        float y = (height - 2 * digitWidth) / 2f;
        // The blend runs over the first half second: morphTime 0.25 gives t 0.5, a shape halfway
        // between the two digits.
        float t = Math.min(1f, morphTime / 0.5f);
        for (int i = 0; i < 6; i++) {
            float[] from = DIGITS[previous[i]];
            float[] to = DIGITS[shown[i]];
            Path path = new Path();
            float[] p = new float[26];
            for (int k = 0; k < 26; k++) {
                // Scaling by digitWidth maps the 1 x 2 box to a digitWidth by 2 * digitWidth pixel
                // box.
                p[k] = (from[k] + (to[k] - from[k]) * t) * digitWidth;
            }
            path.moveTo(x + p[0], y + p[1]);
            for (int s = 0; s < 4; s++) {
                // Segment s uses numbers 2 + 6s to 7 + 6s, two control points then its end point,
                // and starts where the previous segment ended.
                int o = 2 + s * 6;
                path.cubicTo(x + p[o], y + p[o + 1], x + p[o + 2], y + p[o + 3], x + p[o + 4], y + p[o + 5]);
            }
            canvas.drawPath(path, paint);
            x += digitWidth + gap;
            if (i == 1 || i == 3) {
                // the colon between hours, minutes and seconds
                canvas.drawPoint(x, y + digitWidth * 0.6f, paint);
                canvas.drawPoint(x, y + digitWidth * 1.4f, paint);
                // The extra gap after the second and fourth digits holds the colon; it is the 2 *
                // gap counted in total.
                x += gap;
            }
        }
    }
}
